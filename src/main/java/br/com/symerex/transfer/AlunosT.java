/*
 * Plain holder for one record's six fields, moved between the page beans and the DAO through
 * getters and setters, with no checks in any accessor.
 */
package br.com.symerex.transfer;

import br.com.bribevia.annotation.Conversion;

import java.util.Date;

public class AlunosT {

/**
 * On a new instance the int and double fields start at zero, while dat_nasc and nom_alu stay null
 * until set.
 */
private int mat_alu;

private int cod_curso;

/**
 * The annotation names a converter class and a dd/MM/yyyy pattern for this Date field; no other
 * field carries one.
 */
@Conversion(classe="br.com.bribevia.convesion.ConvertDate", format="dd/MM/yyyy") 
private Date dat_nasc;

private int tot_cred;

private double mgp;

private String nom_alu;


	public void setMat_alu(int mat_alu) { 		
	this.mat_alu = mat_alu; 	 	
	} 

	public int getMat_alu() { 		
	return mat_alu; 	 	 	
	} 

	public void setCod_curso(int cod_curso) { 		
	this.cod_curso = cod_curso; 	 	
	} 

	public int getCod_curso() { 		
	return cod_curso; 	 	 	
	} 

	public void setDat_nasc(Date dat_nasc) { 		
	this.dat_nasc = dat_nasc; 	 	
	} 

	public Date getDat_nasc() { 		
	return dat_nasc; 	 	 	
	} 

	public void setTot_cred(int tot_cred) { 		
	this.tot_cred = tot_cred; 	 	
	} 

	public int getTot_cred() { 		
	return tot_cred; 	 	 	
	} 

	public void setMgp(double mgp) { 		
	this.mgp = mgp; 	 	
	} 

	public double getMgp() { 		
	return mgp; 	 	 	
	} 

	public void setNom_alu(String nom_alu) { 		
	this.nom_alu = nom_alu; 	 	
	} 

	public String getNom_alu() { 		
	return nom_alu; 	 	 	
	} 



}
