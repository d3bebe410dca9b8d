package pages;

import CommonClasses.CommonStrings;

import DalneFen.LogicalDrive;

import unnamed.JavaRAID;

//OEM specific logical drive manager which picks the logical drive icon
//according to the RAID type of the drive
public class LogicalDriveManagerIntel extends LogicalDriveManager
{

	public LogicalDriveManagerIntel(JavaRAID jRaid)
	{
		super(jRaid);
	}

	public String getLDIconAsString(LogicalDrive logicalDrive, int numLd)
	{
		String ld_string[] = null;
		// Types 1 and 4 share the RAID 1 icon set, and 2 and 3 share the RAID 5 set.
		switch (logicalDrive.getType())
		{
		case 0:
			ld_string = CommonStrings.LD_ICON_TEXT_R0;
			break;
		case 1:
		case 4:
			ld_string = CommonStrings.LD_ICON_TEXT_R1;
			break;
		case 2:
		case 3:
			ld_string = CommonStrings.LD_ICON_TEXT_R5;
			break;
		}
		//The last drive in the list gets its own icon
		if (logicalDrive.getID() == numLd - 1)
		{
			return ld_string[logicalDrive.getState()] + "last.gif";
		}
		else
		{
			return ld_string[logicalDrive.getState()] + ".gif";
		}

	}
}
