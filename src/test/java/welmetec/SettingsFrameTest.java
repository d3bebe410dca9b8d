package welmetec;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

import testutil.MccHome;

/** N4: the settings window writes the port and RAID server name to mcc.properties and shows them again. */
public class SettingsFrameTest {

	@Test
	public void okWritesSettingsAndReopeningShowsThem() throws Exception {
		// Created first, so the window reads and writes the temporary mcc.properties.
		MccHome home = new MccHome(new Properties());
		SettingsFrame frame = new SettingsFrame();
		frame.setVisible(true);
		frame.textfieldPort.setText("3999");
		frame.textfieldServername.setText("raidhost");
		frame.JButtonOK.doClick();

		Properties p = home.load();
		assertEquals("3999", p.getProperty("PORT"));
		assertEquals("raidhost", p.getProperty("RAID_SERVER_NAME"));
		// a setting the window does not show stays in the file
		assertEquals("false", p.getProperty("LOGCONNECTIONS"));

		// A new window reads the file again, so this checks what was saved rather than the first
		// window's fields.
		SettingsFrame again = new SettingsFrame();
		assertEquals("3999", again.textfieldPort.getText());
		assertEquals("raidhost", again.textfieldServername.getText());
		again.dispose();
	}
}
