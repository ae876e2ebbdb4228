/*
 * Starts the DAO generator window. It reads daogenerate.property from the working directory into
 * the shared static properties before the frame is built, then centres FrmPrincipal on the screen;
 * a missing file stops startup with an exception.
 */
package br.com.jalvitia.dao;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Starts the generator: loads daogenerate.property from the working directory and opens
 * FrmPrincipal.
 */
public class AppGenerateDAO {

	public static Properties properties = new Properties();

	public static void main(String[] args) throws Exception {
		InputStream is = new FileInputStream("daogenerate.property");
		try {
			properties.load(is);
		} finally {
			is.close();
		}
		FrmPrincipal frame = new FrmPrincipal();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// The frame size is clamped to the screen so the centring offsets never go negative; for
		// example, an 800x600 frame on a 1920x1080 screen is placed at (560, 240).
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
