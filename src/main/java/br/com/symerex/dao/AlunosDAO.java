/*
 * Maps rows of the ALUNOS table to AlunosT objects over JDBC. The constructor opens one connection
 * through the factory and stores it in the inherited con, and every later method prepares its
 * statement on it. Each statement is closed by try-with-resources, but the connection is left
 * open. Writes bind fields by position, with MAT_ALU as the key, and every query passes its result
 * set to resultSetToObjectTransfer to build the returned list.
 */
package br.com.symerex.dao;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.ObjectDAO;
import br.com.symerex.transfer.AlunosT;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

public class AlunosDAO extends ObjectDAO {

    /**
     * con has to be assigned here, before any other method runs, since all of them use it without
     * checking.
     */
    public AlunosDAO(DAOFactory dao) throws Exception {
        this.setDAOFactory(dao);
        this.con = dao.create();   
    }
    
    /**
     * Parameter positions follow the column list in the SQL; getDat_nasc() must not be null, or
     * the conversion to java.sql.Date throws before the statement runs.
     */
    public void insert(AlunosT alunosT) throws Exception  {
        String sql = "insert into  ALUNOS  ( MAT_ALU, COD_CURSO, DAT_NASC, TOT_CRED, MGP, NOM_ALU) values ( ? , ? , ? , ? , ? , ? )";
        try (PreparedStatement pStmt = con.prepareStatement(sql)) {
            pStmt.setObject(1, alunosT.getMat_alu());
            pStmt.setObject(2, alunosT.getCod_curso());        
            Date dt3 = new Date(alunosT.getDat_nasc().getTime());
    	    pStmt.setObject(3, dt3);
            pStmt.setObject(4, alunosT.getTot_cred());
            pStmt.setObject(5, alunosT.getMgp());
            pStmt.setObject(6, alunosT.getNom_alu());
            pStmt.execute();
        }
    }      
                 
    /**
     * MAT_ALU is the key, bound last at index 6, and is never changed; when no row matches,
     * nothing happens and no error is raised, because the result of execute is ignored.
     */
    public void update(AlunosT alunosT) throws Exception  {
        String sql = "update  ALUNOS set  COD_CURSO=?, DAT_NASC=?, TOT_CRED=?, MGP=?, NOM_ALU=?  where  MAT_ALU=?";
        try (PreparedStatement pStmt = con.prepareStatement(sql)) {
            pStmt.setObject(1, alunosT.getCod_curso());        
            Date dt2 = new Date(alunosT.getDat_nasc().getTime());
    	    pStmt.setObject(2, dt2);
            pStmt.setObject(3, alunosT.getTot_cred());
            pStmt.setObject(4, alunosT.getMgp());
            pStmt.setObject(5, alunosT.getNom_alu());
            pStmt.setObject(6, alunosT.getMat_alu());
            pStmt.execute();
        }
    }      


         
    /**
     * Only the MAT_ALU value is read from the argument.
     */
    public void delete(AlunosT alunosT) throws Exception {
        String sql = "delete from  ALUNOS where  MAT_ALU=?";
        try (PreparedStatement pStmt = con.prepareStatement(sql)) {
            pStmt.setObject(1, alunosT.getMat_alu());
            pStmt.execute();
        }
    }
    

    /**
     * Columns are read by name, so the column order of "select *" does not matter; an empty result
     * gives an empty list, never null, and SQL NULL in an int or double column becomes 0 through
     * getInt and getDouble.
     */
    private List<AlunosT> resultSetToObjectTransfer(ResultSet rs) throws Exception {
        List<AlunosT> objs = new Vector<AlunosT>();
        while (rs.next()) {
            AlunosT alunosT = new AlunosT();
            alunosT.setMat_alu(rs.getInt("MAT_ALU"));        
            alunosT.setCod_curso(rs.getInt("COD_CURSO"));
            alunosT.setDat_nasc(rs.getDate("DAT_NASC"));
            alunosT.setTot_cred(rs.getInt("TOT_CRED"));
            alunosT.setMgp(rs.getDouble("MGP"));
            alunosT.setNom_alu(rs.getString("NOM_ALU"));
            objs.add(alunosT);
        }
        return objs;
    }
    
	public List<AlunosT>  getAll() throws Exception {
		 String sql="select * from ALUNOS";
	     try (PreparedStatement pStmt = con.prepareStatement(sql)) {
	         // The result set is not closed on its own, but JDBC closes it when the enclosing
	         // statement closes, which happens after the list is fully built.
	         ResultSet rs = pStmt.executeQuery();
	         return resultSetToObjectTransfer(rs);
	     }
    }

	/**
	 * Filters on the same column as getByMat_alu, so the two return the same rows.
	 */
	public List<AlunosT>  getById(AlunosT alunosT) throws Exception{
	   String sql = "select * from ALUNOS where  MAT_ALU=?";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           pStmt.setObject(1, alunosT.getMat_alu());
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}

	public List<AlunosT>  getByMat_alu(AlunosT alunosT) throws Exception{
	   String sql = "select * from ALUNOS where  MAT_ALU = ? ";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           pStmt.setObject(1, alunosT.getMat_alu());
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}

	public List<AlunosT>  getByCod_curso(AlunosT alunosT) throws Exception{
	   String sql = "select * from  ALUNOS where  COD_CURSO = ? ";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           pStmt.setObject(1, alunosT.getCod_curso());
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}

	/**
	 * Compares the date for exact equality, and getDat_nasc() must be non-null.
	 */
	public List<AlunosT>  getByDat_nasc(AlunosT alunosT) throws Exception{
	   String sql = "select * from  ALUNOS where  DAT_NASC = ? ";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           Date dt1 = new Date(alunosT.getDat_nasc().getTime());
  	       pStmt.setObject(1, dt1);
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}

	public List<AlunosT>  getByTot_cred(AlunosT alunosT) throws Exception{
	   String sql = "select * from  ALUNOS where  TOT_CRED = ? ";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           pStmt.setObject(1, alunosT.getTot_cred());
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}

	/**
	 * Uses exact equality on a double value, so a row matches only when the stored value is
	 * identical.
	 */
	public List<AlunosT>  getByMgp(AlunosT alunosT) throws Exception{
	   String sql = "select * from  ALUNOS where  MGP = ? ";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           pStmt.setObject(1, alunosT.getMgp());
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}
	/**
	 * The value is wrapped as "%value%" and both sides are uppercased, giving a case-insensitive
	 * substring match; for example "ana" matches "MARIANA". '%' or '_' inside the name also act as
	 * wildcards, and a null name becomes the literal pattern "%null%".
	 */
	public List<AlunosT>  getByNom_alu(AlunosT alunosT) throws Exception{
	   String sql = "select * from  ALUNOS where  Upper(NOM_ALU) like Upper(?) ";
       try (PreparedStatement pStmt = con.prepareStatement(sql)) {
           pStmt.setObject(1,'%' + alunosT.getNom_alu()+'%');
           ResultSet rs = pStmt.executeQuery();
           return resultSetToObjectTransfer(rs);
       }
	}



}
