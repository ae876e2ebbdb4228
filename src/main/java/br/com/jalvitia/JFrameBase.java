/*
 * Base window of fixed size, 540 by 300 and not resizable, with a classpath banner image in the
 * north panel and an empty center panel left for subclasses to fill through getPnCentro().
 */
package br.com.jalvitia;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JFrameBase extends JFrame{
	private JPanel pnNorte = new JPanel();
	private JPanel pnCentro = new JPanel();
	private JLabel jlbBanner = new JLabel();
	
	public JFrameBase(){
		super();
		setResizable(false);
		setSize(540, 300);
		this.getContentPane().setLayout(new BorderLayout());
		ImageIcon iiBanner = new ImageIcon(this.getClass().getResource("/br/com/jalvitia/icons/banner.jpg"));
		jlbBanner.setIcon(iiBanner);
		pnNorte.add(jlbBanner);
		this.getContentPane().add(BorderLayout.NORTH,pnNorte);
		this.getContentPane().add(BorderLayout.CENTER,pnCentro);
	}

	public JPanel getPnNorte() {
		return pnNorte;
	}

	public void setPnNorte(JPanel pnNorte) {
		this.pnNorte = pnNorte;
	}

	public JPanel getPnCentro() {
		return pnCentro;
	}

	/**
	 * Only replaces the field, so the panel already placed in the content pane stays on screen.
	 */
	public void setPnCentro(JPanel pnCentro) {
		this.pnCentro = pnCentro;
	}
	
	
	
}
