package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.FW;
import DalneFen.LogicalDrive;
import DalneFen.NotifyObject;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

public class PhysicalDriveManager implements DisplayStrings,

		CommonConstants, CommonStrings {

	//KEYs for frontend map 
	/** Integer blob key for getting <code>Integer</code> Device ID value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_DEVICE_ID = new Integer(1);

	/** Integer blob key for getting <code>Integer</code> Channel value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_CHANNEL = new Integer(2);

	/** Integer blob key for getting <code>Integer</code> Target value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TARGET = new Integer(3);

	/** Integer blob key for getting <code>String</code> Type value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE = new Integer(4);

	/** Integer blob key for getting <code>String</code> Type Image value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_IMAGE = new Integer(5);

	/** Integer blob key for getting <code>String</code> Type Size value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_SIZE = new Integer(6);

	/** Integer blob key for getting <code>String</code> Type State value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_STATE = new Integer(7);

	/** Integer blob key for getting Product ID <code>String</code> value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_PRODUCT_ID = new Integer(8);

	/** Integer blob key for getting Vendor ID <code>String</code> value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_VENDOR_ID = new Integer(9);

	/** Integer blob key for getting <code>Short</code> Media Error value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_MEDIA_ERROR = new Integer(10);

	/** Integer blob key for getting <code>Short</code> Non Media Error value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_NON_MEDIA_ERROR = new Integer(11);

	/** Integer blob key for getting <code>Short</code> Predictive Failure value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_PREDICTIVE_FAILURE = new Integer(12);

	/** Integer blob key for getting <code>String</code> Maximum Target Speed value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_MAX_TARGET_SPEED = new Integer(13);

	/** Integer blob key for getting <code>String</code> Maximum Target Termination value from PhysicalDriveManager's <code>propertyHashTable</code> */
	public static final Integer KEY_TYPE_MAX_TARGET_TERMINATION = new Integer(14);

	/** Integer blob key for getting <code>ArrayList</code> - GList value from PhysicalDriveManager's <code>PropertyHashTable</code> */
	public static final Integer KEY_GLIST_DATA = new Integer(15);

	/** Integer blob key for getting <code>Integer</code> - GList format supported value from PhysicalDriveManager's <code>PropertyHashTable</code> */
	public static final Integer KEY_GLIST_DATA_FORMAT_SUPPORTED = new Integer(16);

	/** Invalid data */
	public static final int INVALID_DATA = -1;

	protected JavaRAID m_JavaRAID = null;

	private final byte OP_NONE = -1;

	/**
	 * Shared by several methods. Each use clears it first and takes toString before the next
	 * clear, so strings already returned do not change when the buffer is reused.
	 */
	private StringBuffer workBuffer = new StringBuffer(250);
	//Operations mapping with errors

	private final byte[] op_Map = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
			17, 18, 21,
			OP_NONE, OP_NONE, OP_NONE, OP_NONE, OP_NONE

	};

	public PhysicalDriveManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
	}

	//State must be mapped
	static byte getMappedGUIState(PhysicalDrive physicalDrive) {
		//Devices of type 1 are given GUI state 8
		if (physicalDrive.getType() == 1) {
			// Type 1 skips the drive's own state mapping. The result indexes PD_STATE_TEXT and
			// PD_ICON_TEXT, so every value returned must lie within both tables.
			return 8;
		} else {
			byte st = physicalDrive.getState();
			byte stRet = physicalDrive.getMappedState(st);
			return stRet;
		}
	}

	public String getPDIconAsString(PhysicalDrive physicalDrive, boolean lastEncl,
			boolean lastDrive) {
		String strImage = "";
		// The suffix encodes tree position. "lastenlast" marks the last drive of the last
		// enclosure, "lasten" the other drives of that enclosure, "last" the last drive of any
		// other enclosure, and plain ".gif" the rest. All names get the "en" prefix.
		if (lastEncl) {
			if (lastDrive) //for last PD of last enclosure
				strImage = new StringBuffer("en").append(
						getPDIcon(physicalDrive)).append("lastenlast.gif")
						.toString();
			else
				strImage = new StringBuffer("en").append(
						getPDIcon(physicalDrive)).append("lasten.gif")
						.toString();
		} else if (lastDrive) //for last PD of enclosure
		{
			strImage = new StringBuffer("en").append(getPDIcon(physicalDrive))
					.append("last.gif").toString();
		}
		// The reference comparison works only because strImage is still the literal assigned above
		// when neither branch ran.
		if (strImage == "")
			strImage = new StringBuffer("en").append(getPDIcon(physicalDrive))
					.append(".gif").toString();

		return strImage;
	}

	public String getPDIconAsString(PhysicalDrive physicalDrive, short pdNum,
			short pdCount, RAIDArray array) {
		if (array.next() == null) {
			// pdNum is zero-based, so the last drive has pdNum == pdCount - 1. The "ch" names mark
			// drives of the last array, whose next() is null.
			if (pdNum == pdCount - 1) { //Last PhysicalDrive of an array  
				return getPDIcon(physicalDrive).concat("lastchlast.gif");
			} else
			{
				return getPDIcon(physicalDrive).concat("lastch.gif");
			}
		} else {
			if (pdNum == pdCount - 1) { //Last PhysicalDrive of an array  
				return getPDIcon(physicalDrive).concat("last.gif");
			} else {
				return getPDIcon(physicalDrive).concat(".gif");
			}
		}
	}

	public String getPDIconAsString(PhysicalDrive physicalDrive, LogicalDrive ld,
			int arrayCount, Adapter adp) {
		int ldCount = adp.getLogicalDriveCount();
		// An LD counts as last only when its ID equals the count minus one, so IDs are taken as
		// zero-based and contiguous. arrayCount is the zero-based span index, compared with
		// spanDepth - 1.
		if (ld.getID() == ldCount - 1) //Last LD
		{
			if (physicalDrive.nextInArray() == null
					&& arrayCount == ld.getSpanDepth() - 1) //Last PD of the last span
			{
				return getPDIcon(physicalDrive).concat("lastchlast.gif");
			} else {
				return getPDIcon(physicalDrive).concat("lastch.gif");
			}
		} else //Not last Ld
		{
			if (physicalDrive.nextInArray() == null
					&& arrayCount == ld.getSpanDepth() - 1) //Last PD of the last span
			{
				return getPDIcon(physicalDrive).concat("last.gif");
			} else {
				return getPDIcon(physicalDrive).concat(".gif");
			}
		}
	}

	public String getPDIconAsString(PhysicalDrive physicalDrive, short channel, short target) {
		short chanCount = m_JavaRAID.getHTMLAdapter().getAdapter()
				.getChannelCount();
		// The last channel is channel count minus one. A drive is last when its next() is null.
		if (channel == chanCount - 1) //Last Channel
		{
			if (isLastPhysicalDrive(physicalDrive)) {
				return getPDIcon(physicalDrive).concat("lastchlast.gif");
			} else {
				return getPDIcon(physicalDrive).concat("lastch.gif");
			}
		} else //Not last Channel
		{
			if (isLastPhysicalDrive(physicalDrive)) {
				return getPDIcon(physicalDrive).concat("last.gif");
			} else {
				return getPDIcon(physicalDrive).concat(".gif");
			}

		}
	}

	private boolean isLastPhysicalDrive(PhysicalDrive pd) {
		if (pd.next() == null) {
			return true;
		} else {
			return false;
		}
	}

	/*Returns text like "Channel 0 Target 0"*/
	protected String getPDChanTgtID(PhysicalDrive physicalDrive) {
		Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
		short ch = adapter.getChannelFromPhysId(physicalDrive.getID());
		short tg = adapter.getTargetFromPhysId(physicalDrive.getID());
		return new StringBuffer("Channel ").append(ch).append(" Target ")
				.append(tg).toString();
	}

	/* Returns the state as String*/
	protected String getStateAsString(PhysicalDrive physicalDrive) {
		// A mapped state outside PD_STATE_TEXT throws ArrayIndexOutOfBoundsException to the
		// caller.
		return PD_STATE_TEXT[getMappedGUIState(physicalDrive)];
	}

	/**
	 Returns the PD display string
	 @param physicalDrive reference to PhysicalDrive
	 @return String  e.g Channel 0 Target 1 Good
	 */

	public String GetPDString(PhysicalDrive physicalDrive) {
		StringBuffer sbPDData = new StringBuffer(getPDChanTgtID(physicalDrive))
				.append(" " + getStateAsString(physicalDrive));
		return sbPDData.toString();

	}

	/**
	 Returns the PD display string for configuration
	 @param physicalDrive reference to PhysicalDrive
	 @return String  e.g Channel 0 Target 1 Good
	 */

	public String GetPDStringForConfig(PhysicalDrive physicalDrive) {
		StringBuffer sbPDData = new StringBuffer(
				getPDChanTgtID(physicalDrive))
				.append(" " + getStateAsString(physicalDrive));

		return sbPDData.toString();
	}

	/**
	 Returns Operations Links for Operation Frame
	 @param physicalDrive reference to PhysicalDrive
	 @return String Operations Link
	 */
	public String GetOperationsLink(PhysicalDrive physicalDrive) {

		workBuffer.delete(0, workBuffer.length()); //Clearing buffer
		String str = workBuffer.append("deviceType=").append(2)
				.append("&deviceId=").append(physicalDrive.getID()).append(
						"&origin=").append(1).toString();
		return str; //e.g."deviceType=2&deviceId=1&origin=1"
	}

	public String GetOperationsLinkForMenu(PhysicalDrive physicalDrive) {
		workBuffer.delete(0, workBuffer.length()); //Clearing buffer
		String str = workBuffer.append("menuType=").append(2)
				.append("&menuId=").append(physicalDrive.getID()).toString();
		return str; //e.g."menuType=2&menuId=1"
	}

	/**
	 Does Operation on the PD
	 @param devId physical device ID
	 @param OpCode operation code
	 @param param operation parameters
	 @return Returns 0 for requests that need no operation, -1 if the operation could not be started, otherwise the operation result.
	 */
	public int doOperations(int devId, byte OpCode, ArrayList param) {
		short opParam = 0;
		// 99 is the Properties entry that getAllowedOpList and getMenuList append. 21 is the entry
		// whose menu link opens GList.jsp. Neither reaches the drive, so both return 0 without a
		// lookup.
		if (OpCode == 99)
			return 0;
		else if (OpCode == 21)
			return 0;

		Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
		// A failed lookup and a failing operation both return INVALID_DATA (-1), so callers cannot
		// tell them apart.
		try {
			PhysicalDrive pd = adapter.getPhysicalDrive(adapter
					.getChannelFromPhysId((short) devId), adapter
					.getTargetFromPhysId((short) devId));
			// Operation 2 takes its parameter from getHSPParam: -1 when the adapter has no arrays,
			// 0 otherwise. Every other operation gets 0.
			if (OpCode == 2)
				opParam = getHSPParam(adapter);
			return pd.operation(OpCode, opParam);
		} catch (Exception e) {
			return INVALID_DATA;
		}
	}

	private short getHSPParam(Adapter adp) {
		// INVALID_DATA (-1) fits in a short, so the narrowing return keeps the value.
		if (adp.getArrayCount() == 0) //Global HSP
			return INVALID_DATA;
		else //Dedicated
			return 0;
	}

	/**
	 Returns Vector-of-Vector for Operations on the Physical Device
	 with the given Device Id
	 */

	public Vector getAllowedOpList(int devId, String defaultPage) {
		Adapter adp;
		// Returns null when there is no HTML adapter, no adapter, or the drive lookup fails.
		if (m_JavaRAID.getHTMLAdapter() != null
				&& ((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) != null)) {
			PhysicalDrive pd = null;
			try {
				pd = adp.getPhysicalDrive(adp.getChannelFromPhysId((short) devId),
						adp.getTargetFromPhysId((short) devId));
			} catch (Exception e) {
				return null;
			}
			Vector opVec = new Vector();
			Vector tempVec = new Vector();
			// Result shape: one header row [label, "Ch c Tgt t"], then one [name, query] row per
			// allowed operation, then a Properties row with deviceOper 99, which doOperations
			// answers with 0.
			tempVec.add("PhysicalDrive:"); //Adding  String "PhysicalDrive:" as first entry.
			tempVec.add(new StringBuffer("Ch ").append(
					adp.getChannelFromPhysId((short) devId)).append(" Tgt ")
					.append(adp.getTargetFromPhysId((short) devId)).toString());
			opVec.add(tempVec);
			// The loop stops at the first OP_NONE in op_Map, so at least one OP_NONE must stay at
			// the end. This check sits outside the try, so running past the array would throw out
			// of this method. The same index i selects PD_op_String, so both tables must keep the
			// same order.
			for (int i = 0; op_Map[i] != OP_NONE; i++) {
				// An exception while checking or building one operation skips only that operation.
				// The rest of the list is still built.
				try {
					workBuffer.delete(0, workBuffer.length());
					String errorLink = workBuffer.append("error.jsp").append(
							"?forward=").append(defaultPage).append("&msg=")
							.append(PD_op_String[i]).append(" Failed")
							.toString();
					// Add only the allowed items in the Operations List
					if (op_Map[i] != OP_NONE
							&& pd.isOperationAllowed(op_Map[i])) {
						workBuffer.delete(0, workBuffer.length());
						String str = workBuffer.append("successPage").append(
								"=").append(defaultPage).append("&").append(
								"errorPage").append("=").append(
								JavaRAID.encode(errorLink)) //Encodeing %20 and stuffs

						.append("&").append("deviceType=").append(
								2).append("&deviceId=").append(
								devId).append("&deviceOper=").append(op_Map[i])
								.toString();
						tempVec = new Vector();
						tempVec.add(PD_op_String[i]);
						tempVec.add(str);
						opVec.add(tempVec);
					}
				} catch (Exception e) {
				}
			}
			workBuffer.delete(0, workBuffer.length());
			//PhysicalProperty.jsp has hard-coded for default error page
			String str = workBuffer.append("successPage").append("=").append(
					"PhysicalProperty.jsp").append("&").append("errorPage")
					.append("=").append("PhysicalProperty.jsp").append("&")
					.append("deviceType=").append(2).append(
							"&deviceId=").append(devId).append("&deviceOper=")
					.append(99).toString();

			//Added one more for Properties
			tempVec = new Vector();
			tempVec.add("Properties");
			tempVec.add(str);
			opVec.add(tempVec);
			return opVec;
		}
		return null;
	}

	/**
	 Returns Property Hashtable of the Physical Device
	 with the given Device Id
	 */
	public Hashtable getPropertyHash(int devId) {
		// -1 means no device. Any other ID the adapter cannot resolve also yields null.
		if (devId == -1) {
			return null;
		}

		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		PhysicalDrive pd;
		try {
			pd = adp.getPhysicalDrive(adp.getChannelFromPhysId((short) devId),
					adp.getTargetFromPhysId((short) devId));
		} catch (Exception e) {
			return null;
		}

		Hashtable hash = new Hashtable();
		hash.put(KEY_DEVICE_ID, new Integer(devId));
		hash.put(KEY_CHANNEL, new Integer(adp.getChannelFromPhysId((short) devId)));
		hash.put(KEY_TARGET, new Integer(adp.getTargetFromPhysId((short) devId)));
		// The TYPE_TEXT index comes straight from getType(). Unlike the lookup above, an
		// out-of-range index here is not caught. The same holds for the speed and termination
		// tables below.
		hash.put(KEY_TYPE, TYPE_TEXT[pd.getType()]);
		hash.put(KEY_TYPE_IMAGE, new StringBuffer(TYPE_TEXT[pd.getType()])
				.append(".gif").toString());
		// Dividing by 2048 gives the MB figure; for example, 4194304 becomes "2048 MB".
		hash.put(KEY_TYPE_SIZE, new String(new StringBuffer().append(
				pd.getSize() / (2 * 1024)).append(" MB").toString()));
		hash.put(KEY_TYPE_STATE, PD_STATE_TEXT[getMappedGUIState(pd)]);
		// Hashtable rejects null values, so missing IDs are stored as empty strings.
		if(pd.getProductId() != null)
			hash.put(KEY_TYPE_PRODUCT_ID, new String(pd.getProductId()));
		else
			hash.put(KEY_TYPE_PRODUCT_ID, new String(""));
		
		if(pd.getVendorId() != null)
			hash.put(KEY_TYPE_VENDOR_ID, new String(pd.getVendorId()));
		else
			hash.put(KEY_TYPE_VENDOR_ID, new String(""));
			
		// The buffer holds five counts, but only the first three (media, non-media, predictive
		// failure) are published.
		short[] errCount = new short[5];
		pd.getErrorCount(errCount, (short) 5);
		hash.put(KEY_TYPE_MEDIA_ERROR, new Short(errCount[0]));
		hash.put(KEY_TYPE_NON_MEDIA_ERROR, new Short(errCount[1]));
		hash.put(KEY_TYPE_PREDICTIVE_FAILURE, new Short(errCount[2]));

		//Negotiation
		hash.put(KEY_TYPE_MAX_TARGET_SPEED,	TARGET_SPEED_TEXT[pd.getTargetSpeed()]);
		hash
				.put(KEY_TYPE_MAX_TARGET_TERMINATION,
						TARGET_TERMINATION_TEXT[pd.getTargetTermination()]);
		return hash;
	}

	/**
	 Function handle PD notification,cache object-log it intro controller log if needed
	 @param pd reference to PhysicalDrive
	 @param nObj reference to notifyObject
	 @param hashTable hashTable Reference
	 */

	public final void handlePDNotification(PhysicalDrive pd, NotifyObject nObj,
			Hashtable hashTable) {

		// Every exception is swallowed, so a failing notification never reaches the caller. The
		// cache may then be left as it was.
		try {
			// The cast to long must come before the shift. Java masks an int shift count to five
			// bits, so an int shifted by 32 comes back unchanged. Example: ID 3 gives key
			// 12884901888.
			long key = ((long) pd.getID()) << PD_SHIFT;
			//Here ,we are storing  the recent events in a Hashtable.If its for that PD,Old value will be removed
			if (nObj.getNotifyCode() != 32) {
				hashTable.remove(new Long(key));
				if (nObj.getNotifyCode() == 64
						&& m_JavaRAID != null
						&& m_JavaRAID.getHTMLAdapter() != null) {
					Adapter adapter = m_JavaRAID.getHTMLAdapter()
							.getAdapter();
					if (adapter != null) {
						String strMessage = "";
						strMessage += "<b><font color= red>State Changed</font></b>";
						strMessage += "  Adapter ".concat(adapter.getID() + "");
						strMessage += pd.constructPDLogMessage();
						pd.updateLog(1073741966,strMessage);
					}
				}
			} else {
				//If Code is Auto Rebuild Waiting
				switch (pd.getState()) {
				case 3:
					if (pd.isOperationAllowed((byte) 13)) {

						ArrayList aryList = new ArrayList(5);
						aryList.add("Physical Drive");
						aryList.add(getPDChanTgtID(pd));
						aryList.add(getStateAsString(pd));
						aryList
								.add((new Integer(pd.operation(
										(byte) 13, (short) 0))
										.toString()));
						//Cache the result for this PD
						hashTable.put(new Long(key), aryList);
					} //if Allowed
					break;
				default:
					break;
				}
			}
		} catch (Exception ignore) {
		}
	}

	/**********************************  Menu Reltated stuffs **********************************/
	public ArrayList getMenuList(int menuId, String defaultPage) {

		if (menuId == -1) {
			return null;
		}
		ArrayList retArrList = new ArrayList();

		Adapter adp;
		if (m_JavaRAID.getHTMLAdapter() != null
				&& ((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) != null)) {
			PhysicalDrive pd = null;
			try {
				pd = adp.getPhysicalDrive(adp.getChannelFromPhysId
						((short) menuId), adp.getTargetFromPhysId
						((short) menuId));
			} catch (Exception e) {
				return null;
			}
			ArrayList tempVec = new ArrayList();
			tempVec.add("PhysicalDrive");
			tempVec.add(new StringBuffer("Ch ").append(
					adp.getChannelFromPhysId((short) menuId)).append(" Tgt ")
					.append(adp.getTargetFromPhysId((short) menuId)).toString());
			retArrList.add(tempVec);
			for (int i = 0; op_Map[i] != OP_NONE; i++) {
				try {
					workBuffer.delete(0, workBuffer.length());
					String errorLink = "";
					String successLink = "";
					if (op_Map[i] == 21) {
						// Links for operation 21 lead to GList.jsp and open in Devices_Frame (see
						// getTargetFrame).
						errorLink = workBuffer.append("error.jsp").append(
								"&msg=").append(
								JavaRAID.encode(JavaRAID
										.encode(PD_op_String[i] + " Failed")))
								.toString();
						successLink = JavaRAID.encode("GList.jsp?random="
								+ JavaRAID.getNextRandom());

					} else {
						// getNextRandom makes each generated link distinct.
						successLink = JavaRAID.encode(defaultPage + "?random="
								+ JavaRAID.getNextRandom());
						errorLink = workBuffer.append("error.jsp").append(
								"?forward=").append(defaultPage).append("&msg=")
								.append(
										JavaRAID
												.encode(JavaRAID
														.encode(PD_op_String[i]
																+ " Failed")))
								.toString();
					}
					// Add only the allowed items in the Operations List
					if (op_Map[i] != OP_NONE
							&& pd.isOperationAllowed(op_Map[i])) {
						workBuffer.delete(0, workBuffer.length());
						String str = workBuffer.append("successPage").append(
								"=").append(JavaRAID.encode(successLink))
								.append("&").append("errorPage").append("=")
								.append(JavaRAID.encode(JavaRAID
										.encode(errorLink))).append("&")
								//Encodeing %20 and stuffs

								.append("deviceType=").append(2)
								.append("&deviceId=").append(menuId).append(
										"&deviceOper=").append(op_Map[i])
								.toString();
						tempVec = new ArrayList();
						// Each row holds image, link and target frame, plus a confirmation text
						// only for operations 0, 1, 4 and 5, so rows have three or four items.
						// getMenuImage takes the same index i as op_Map.
						tempVec.add(getMenuImage(i));
						workBuffer.delete(0, workBuffer.length());
						tempVec.add(workBuffer.append("FireOperations.jsp?random=")
								.append(JavaRAID.getNextRandom()).append("&")
								.append(str).toString());
						tempVec.add(getTargetFrame(i));
						addConfirmMessage(tempVec, op_Map[i]);
						//Item is added to the list
						retArrList.add(tempVec);
					}
				} catch (Exception e) {
				}
			}
			// The Properties row uses deviceOper 99, for which doOperations returns 0. It always
			// has three items.
			String propPage = JavaRAID.encode(JavaRAID
					.encode("PhysicalProperty.jsp?random="
							+ JavaRAID.getNextRandom()));

			workBuffer.delete(0, workBuffer.length());
			//PhysicalProperty.jsp has hard-coded for default error page
			String str = workBuffer.append("successPage").append("=").append(
					propPage).append("&").append("errorPage").append("=")
					.append(propPage).append("&").append("deviceType=").append(
							2).append("&deviceId=").append(menuId)
					.append("&deviceOper=").append(99)
					.toString();

			tempVec = new ArrayList();
			tempVec.add("Properties");
			workBuffer.delete(0, workBuffer.length());
			tempVec.add(workBuffer.append("FireOperations.jsp?random=").append(
					JavaRAID.getNextRandom()).append("&").append(str)
					.toString());
			tempVec.add("Devices_Frame");
			retArrList.add(tempVec);

			return retArrList;
		}
		return null;

	}

	/**
	 * Other operations add nothing, so their rows have no fourth item.
	 */
	private void addConfirmMessage(ArrayList arrList, byte operation) {
		switch (operation) {
		case 0:
			arrList.add("Do you really want to Fail the Drive?");
			break;
		case 1:
			arrList.add("Do you really want to Make the Drive Online?");
			break;
		case 4:
			arrList.add("Do you really want to Remove the Drive?");
			break;
		case 5:
			arrList.add("Do you really want to Format the Drive?");
			break;
		default:
			break;
		}
	}

	private String getMenuImage(int index) {
		// The index is the op_Map position, not the operation code.
		return PD_MENU_IMAGE_TEXT[index];
	}

	private String getTargetFrame(int index) {
		if (op_Map[index] == 21) {
			return "Devices_Frame";
		} else {
			return "";
		}
	}
  /**
   * Method addSlotImages
   *
   * Adds the dot and slot images of the device.
   *
   * @param pd
   * @param vec
   *
   */
  public void addSlotImages(PhysicalDrive pd, Vector vec) {
  		vec.add(new StringBuffer("images/dot").append(getPDIcon(pd)).append(
		".gif").toString());
  		vec.add(new StringBuffer("images/slot").append(getPDIcon(pd)).append(
		".gif").toString());
	  
  }
  //Shift used to build unique PD keys
	public static final int PD_SHIFT = 32;

	public Hashtable getGListHash(int devId) {
		if (devId == -1) {
			return null;
		}
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		PhysicalDrive pd;
		try {
			pd = adp.getPhysicalDrive(adp.getChannelFromPhysId((short) devId),adp.getTargetFromPhysId((short) devId));
		} catch (Exception e) {
			return null;
		}

		Hashtable hash = new Hashtable();
		//GList data
		try {
			byte[] byteGList = pd.getGList();
			ArrayList arrGList = new ArrayList();
			// Layout read here: a short at offset 2 gives the byte length of the list, and 4-byte
			// ints follow from offset 4. Example: length 8 reads entries at offsets 4 and 8.
			if (byteGList != null && byteGList.length > 4) {
				int n = 0;
				// If that length points past the end of the array, the read throws and the whole
				// method returns null.
				for (n = 4; n < 4 + FW.byteArrayToShort(byteGList, 2); n += 4) {
					arrGList.add(String.valueOf(FW.byteArrayToInt(byteGList,
							n)).concat(""));
				}
				// KEY_GLIST_DATA is present only when at least one entry was read, so callers must
				// handle its absence.
				if (n > 4)
					hash.put(KEY_GLIST_DATA, arrGList);
			}

			hash.put(KEY_CHANNEL, new Integer(adp.getChannelFromPhysId((short) devId)));
			hash.put(KEY_TARGET, new Integer(adp.getTargetFromPhysId((short) devId)));
			// Format support is stored as Integer 1 or 0, not Boolean.
			if (pd.isGListFormatSupoorted())
				hash.put(KEY_GLIST_DATA_FORMAT_SUPPORTED, new Integer(1));
			else
				hash.put(KEY_GLIST_DATA_FORMAT_SUPPORTED, new Integer(0));
			return hash;
		} catch (Exception ignore) {
		}
		return null;
	}
	/**
	 Returns the PD icon name built from the mapped state and the OEM name
	 */

	public String getPDIcon(PhysicalDrive pd) {
		// Both indexes must lie within their tables: the mapped state in PD_ICON_TEXT and the OEM
		// ID in OEM_NAME_STR.
		return new StringBuffer(CommonStrings.PD_ICON_TEXT[getMappedGUIState(pd)]).append(CommonStrings.OEM_NAME_STR[JavaRAID.getOEM_ID()]).toString();
	}
	
	
	/* 
	 * 
	 * Returns a Vector with the PD's channel, target, state, vendor ID and product ID.
	 * 
	 * 
	 */
	public Vector GetPDInformationVector(PhysicalDrive pd) {
		
		Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
		// Five strings in fixed order: channel, target, state text, vendor ID, product ID. Null
		// IDs become empty strings.
		Vector tempVec = new Vector( 5, 1);
		String strTemp = "";
		
		strTemp = strTemp.concat(adapter.getChannelFromPhysId(pd.getID()) + "");
		tempVec.add(strTemp);
		strTemp = "";
		strTemp = strTemp.concat(adapter.getTargetFromPhysId(pd.getID()) + "");
		tempVec.add(strTemp);
		strTemp = getStateAsString(pd);
		tempVec.add(strTemp);
		strTemp = pd.getVendorId();
		if(strTemp == null)
			strTemp = "";
		tempVec.add(strTemp);
		strTemp = pd.getProductId();
		if(strTemp == null)
			strTemp = "";
		tempVec.add(strTemp);
				
		return tempVec;
	}
	
}
