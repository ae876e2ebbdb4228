/*
 * Backs a listing page for AlunosT records: pageLoad runs the base setup and then consult, which
 * replaces list with whatever the DAO's getAll returns. delete removes the record held in alunosT,
 * resets that field and re-runs consult so the list reflects the removal. insert and cancel only
 * send a redirect. Failures in consult and delete are printed and turned into a message through
 * setMsg rather than rethrown, and close runs in a finally block after each DAO step.
 */
package br.com.symerex.jb;

import br.com.symerex.dao.AlunosDAO;
import br.com.symerex.transfer.AlunosT;

import java.util.List;

public class AlunosConsultJB extends SystemBase {

    /**
     * Starts as an empty AlunosT so the getter never returns null before a setter runs; delete
     * acts on whatever this holds.
     */
    private AlunosT alunosT = new AlunosT();
    
                
    /**
     * Stays null until consult succeeds; a failed consult leaves the previous value in place.
     */
    private List<AlunosT> list;

	public void setAlunosT(AlunosT alunosT) { 		
	this.alunosT = alunosT; 	 	
	}

	public void setList(List<AlunosT> list) { 		
	this.list = list; 	 	
	}


	public AlunosT getAlunosT() { 		
	return alunosT; 	 	 	
	} 

	public List<AlunosT> getList() { 		
	return list; 	 	
	}



            @Override
            public void pageLoad() throws Exception {
                super.pageLoad();
                consult();
            }


            public void consult() throws Exception {
                try {
                    AlunosDAO alunosDAO = this.getAlunosDAO();
                    this.list = alunosDAO.getAll();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.setMsg("Falha ao realizar consulta!");
                } finally {
                    this.close();
                }
            }

            public void delete() throws Exception {
                try {
                    AlunosDAO alunosDAO = this.getAlunosDAO();
                    alunosDAO.delete(alunosT);
                    this.setMsg("Exclus?o efetuada com sucesso!");
                    // Replaced only after the DAO delete returns, so a failed delete keeps the
                    // selected record's values.
                    alunosT = new AlunosT();
                    this.consult();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.setMsg("Falha ao realizar exclus?o!");
                } finally {
                    this.close();
                }
            }
            
            public void insert() throws Exception{
                try {
                    String page = "alunosInsert.jsp";
                    this.getResponse().sendRedirect(page);
                } catch (Exception e) {
                }
            }
            
            public void cancel() throws Exception{
                try {
                    String page = "";
                    this.getResponse().sendRedirect(page);
                } catch (Exception e) {
                }
            }

}
