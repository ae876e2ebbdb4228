/*
 * Shows the generator's title above its version line in a one-column, two-row grid for the About
 * box.
 */
package br.com.jalvitia.dao;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel shown by Help > About.
 */
public class FrmPrincipal_AboutBoxPanel1 extends JPanel {

	public FrmPrincipal_AboutBoxPanel1() {
		setLayout(new GridLayout(2, 1));
		add(new JLabel("Gerador de DAO e CRUD"));
		add(new JLabel("Vers\u00e3o 1.0"));
	}
}
