/*
 * Backs an AlunosT entry form: insert passes the bound alunosT to the DAO's insert, sets a success
 * or failure message and, on success, clears the form by replacing alunosT; cancel redirects to
 * alunosConsult.jsp.
 */
package br.com.symerex.jb;

import br.com.symerex.dao.AlunosDAO;
import br.com.symerex.transfer.AlunosT;

public class AlunosInsertJB extends SystemBase {

    private AlunosT alunosT = new AlunosT();
    
                   
	public void setAlunosT(AlunosT alunosT) { 		
	this.alunosT = alunosT; 	 	
	}

	public AlunosT getAlunosT() { 		
	return alunosT; 	 	 	
	} 

	@Override
	public void pageLoad() throws Exception {
		super.pageLoad();
	}


    public void insert() throws Exception {
                try {
                    AlunosDAO alunosDAO = this.getAlunosDAO();
                    alunosDAO.insert(alunosT);
                    this.setMsg("Cadastro efetuado com sucesso!");
                    // Runs only if insert did not throw, so a failed insert keeps the entered
                    // values on the form.
                    this.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.setMsg("Falha ao realizar cadastro!");
                } finally {
                    this.close();
                }
    }

    public void clear() throws Exception {
    	alunosT = new AlunosT();
    }
    
    public void cancel() throws Exception{
        try {
            String page = "alunosConsult.jsp";
            this.getResponse().sendRedirect(page);
        } catch (Exception e) {
        }
    }
}
