/*
 * Transfer object filled from the pessoaT.* parameters in EasyWebTest; its annotations decide
 * which fields are converted and which are validated.
 */
package br.com.bribevia;

import br.com.bribevia.annotation.Conversion;
import br.com.bribevia.annotation.Validation;

import java.util.Date;

/** Transfer object of EasyWebTest: a required name and a dd/MM/yyyy date. */
public class PessoaT {

    @Validation(label = "Nome obrigatorio", classe = "br.com.bribevia.validation.RequiredValidation")
    private String nome;

    /**
     * Text in dd/MM/yyyy becomes the Date; text that does not parse is reported as a conversion
     * failure.
     */
    @Conversion(classe = "br.com.bribevia.convesion.ConvertDate", format = "dd/MM/yyyy")
    private Date nasc;

    private int idade;

    /**
     * On an array each element is checked, so a single blank entry fails the whole field.
     */
    @Validation(label = "Telefone obrigatorio", classe = "br.com.bribevia.validation.RequiredValidation")
    private String[] telefones;

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
    public Date getNasc() { return nasc; }
    public void setNasc(Date nasc) { this.nasc = nasc; }
    public int getIdade() { return idade; }
    public void setIdade(int idade) { this.idade = idade; }
    public String[] getTelefones() { return telefones; }
    public void setTelefones(String[] telefones) { this.telefones = telefones; }
}
