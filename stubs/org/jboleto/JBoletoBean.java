/*
 * Stand-in for org.jboleto.JBoletoBean (JBoleto, not served by any registry): the data of one
 * boleto, handed to JBoleto.addBoleto. Nothing of it is read by the project.
 */
package org.jboleto;

/**
 * Has no fields or setters, unlike the real bean.
 */
public class JBoletoBean {
}
