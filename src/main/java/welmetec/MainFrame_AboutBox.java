package welmetec;

import CommonClasses.DisplayStrings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.JavaRAID;

/**
 * About box of the launcher window: product name and version, as the
 * web about page shows them.
 */
public class MainFrame_AboutBox extends JDialog implements DisplayStrings
{
	JPanel panelText = new JPanel(new BorderLayout());
	JPanel panelButton = new JPanel();
	JButton buttonOK = new JButton("OK");

	public MainFrame_AboutBox(Frame parent)
	{
		super(parent, "About");
		// The id indexes both PRODUCT_NAME and SERVER_VERSION, so it must be a valid index into
		// each array.
		int oem = JavaRAID.getOEM_ID();
		panelText.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		panelText.add(new JLabel(PRODUCT_NAME[oem] + "version " + SERVER_VERSION[oem]), BorderLayout.NORTH);
		panelText.add(new JLabel(LSI_COPYRIGHT), BorderLayout.SOUTH);
		buttonOK.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButton.add(buttonOK);
		getContentPane().add(panelText, BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.SOUTH);
		setResizable(false);
		// Packing comes after all components are added, so the dialog is sized to fit them.
		pack();
	}
}
