package welmetec;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Starts the launcher window of the web server, centred on the screen.
 */
public class MCCApplication
{
	public static void main(String[] args)
	{
		MainFrame frame = new MainFrame();
		frame.validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);
	}
}
