/*
 * Backs an edit page for a single AlunosT: findbyid loads the record matching alunosT through the
 * DAO's getById, while update and delete first call exist so they act only when getById returns a
 * row. Each DAO step reports failure through setMsg and calls close in a finally block. consult
 * and cancel both redirect to alunosConsult.jsp.
 */
package br.com.symerex.jb;

import br.com.symerex.dao.AlunosDAO;
import br.com.symerex.transfer.AlunosT;

import java.util.List;

public class AlunosUpdateDeleteJB extends SystemBase {

    private AlunosT alunosT  = new AlunosT();
    private List<AlunosT> list;
    
	public void setAlunosT(AlunosT alunosT) { 		
	this.alunosT = alunosT; 	 	
	}

	public AlunosT getAlunosT() { 		
	return alunosT; 	 	 	
	} 
  
	public List<AlunosT> getList() {
		return list;
	}
	
	public void setList(List<AlunosT> list) {
		this.list = list;
	}  
  
        
    @Override
    public void pageLoad() throws Exception {
    	super.pageLoad();
    }

    public void clear() throws Exception {
    	alunosT = new AlunosT();
	}
    
    public void delete() throws Exception {
        try {
        	// exist gets and closes its own DAO access before this branch fetches the DAO again;
        	// if exist throws, the catch below replaces its message with the delete failure
        	// message.
        	if(exist()){
              AlunosDAO alunosDAO = this.getAlunosDAO();
              alunosDAO.delete(alunosT);
              this.setMsg("Exclus?o efetuada com sucesso!");
              clear();
        	}else{
        		this.setMsg("Error: Registro inexistente!");
        	}
        } catch (Exception e) {
            e.printStackTrace();
            this.setMsg("Falha ao realizar exclus?o!");
        }finally{
        	this.close();
        }
    }



	/**
	 * Returns false when no row matches; a failed lookup is thrown on to the caller, which reports it.
	 */
	public boolean exist() throws Exception{
		try {
			AlunosDAO alunosDAO = this.getAlunosDAO();
			List<AlunosT> listTemp = alunosDAO.getById(alunosT);
			// Any row counts as a match, so one or several results give true and an empty list
			// gives false.
			return listTemp.size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			this.setMsg("Falha ao realizar consulta!");
			throw e;
		}finally{
			this.close();
		}
	}    
    
    public void update() throws Exception{
    	try {
    		if(exist()){
              AlunosDAO alunosDAO = this.getAlunosDAO();
              alunosDAO.update(alunosT);
              this.setMsg("Altera??o efetuada com sucesso!");
    	  }else{
    		this.setMsg("Error: Registro inexistente!");
    	  }
		} catch (Exception e) {
			e.printStackTrace();
			this.setMsg("Falha ao realizar altera??o!");
		}finally{
			this.close();
		}
    }
    
    public void findbyid() throws Exception {
        try {
			AlunosDAO alunosDAO = this.getAlunosDAO();
			List<AlunosT> listTemp = alunosDAO.getById(alunosT);
            // Takes the first row when getById returns several; with none, alunosT becomes a fresh
            // object, so the page shows empty fields instead of the searched key.
            alunosT = listTemp.size() > 0? listTemp.get(0): new AlunosT();
        } catch (Exception e) {
            e.printStackTrace();
            this.setMsg("Falha ao realizar consulta!");
        }finally{
        	this.close();
        }
    }

    public void consult() throws Exception {
      try {
        String page = "alunosConsult.jsp";
        this.getResponse().sendRedirect(page);
        } catch (Exception e) {
        }
    }
    
    public void cancel() throws Exception{
        try {
            String page = "alunosConsult.jsp";
            this.getResponse().sendRedirect(page);
        } catch (Exception e) {
        }
    }
}
