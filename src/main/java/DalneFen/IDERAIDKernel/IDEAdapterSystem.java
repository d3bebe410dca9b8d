package DalneFen.IDERAIDKernel;

import DalneFen.FW;
import DalneFen.IRootObject;
import DalneFen.InvalidOperationException;
import DalneFen.MAINRAIDKernel;
import DalneFen.NotifyObject;
import DalneFen.ObjectNotPresentException;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

/**
 * IDEAdapterSystem presents one IDE RAID adapter system: up to two IDE
 * controllers, their drives and the arrays built on them. Its state is read
 * from the RAID server and every operation is sent there.
 *
 * <pre>
 * ==========================================================================
 *  IDE RAID WIRE FORMAT (the only place it is written down; the stand-in
 *  stubs/java/raidstub/IdeSystemSim.java answers it)
 * ==========================================================================
 *  All IDE traffic is one raw client-DLL call, 0xFD S_RAIDSERV_CLIENT_DLL
 *  (MAINRAIDKernel.clientDllCall), framed as every other request:
 *
 *    W0 = (dllOpcode << 16) | (dllID << 8) | 0xFD
 *         dllID     = global adapter number of the IDE system (number of
 *                     SCSI adapters + IDE index), the getID() of this object
 *         dllOpcode = one of the opcodes below
 *    W1 = arg2, W2 = arg3, W3 = arg4 as listed; W4 = size of the caller's
 *    buffer (the reply is never longer); W5 = payload bytes sent.
 *
 *  Reply status (returned raw by clientDllCall):
 *    0 success
 *    1 object absent, operation not allowed in the present state, or no
 *      more data (end of the backplane log, empty error log)
 *    2 bad request (unknown opcode or code, malformed payload)
 *  The kernel turns any non-zero status into
 *  OperationFailedException(FW_FAILED, dllOpcode, arg2, status); a broken
 *  connection gives NO_CONNECTION (23), which the poll counts.
 *  All integers are little endian. Texts are ASCII, NUL padded.
 *
 *  dllOpcode 0x01 IDE_GET_SYSTEM     no arguments. Reply 16 bytes:
 *     0  byte   number of controllers (0..2)
 *     1  byte   number of arrays, the spare pool pseudo-array included
 *     4  int    change counter: bumped on every change of drive or array
 *               state, of the array set and on the start and the end of
 *               an operation (not on progress)
 *     8  int    bitmap of the present drive IDs (bit n = drive n)
 *  dllOpcode 0x02 IDE_GET_CONTROLLER arg2 = controller index. Reply 128 bytes:
 *     0  byte   controller ID        1  byte   IRQ
 *     2  byte   PCI bus              3  byte   PCI device number
 *     4  short  PCI device ID (0x3112 = Serial ATA controller)
 *     8  int    bus master base      12 int    primary channel base
 *     16 int    primary control      20 int    secondary channel base
 *     24 int    secondary control
 *     32 char[32] model   64 char[16] driver version
 *     80 char[16] ROM version   96 char[16] revision
 *  dllOpcode 0x03 IDE_GET_PDRIVE     arg2 = drive ID (controller*4 +
 *     position). Status 1 if absent. Reply 128 bytes:
 *     0  byte   drive ID             1  byte   controller ID
 *     2  byte   position: PATA 0..3 = primary master, primary slave,
 *               secondary master, secondary slave; SATA: port
 *     3  byte   flags: 1 Serial ATA drive, 2 read cache on, 4 write cache on
 *     4  byte   status: 0 online, 1 critical, 2 failed, 13 hot spare,
 *               14 rebuild, 15 offline
 *     5  byte   state: 0 ready, 1 online (array member), 2 hot spare
 *     6  byte   array number, 0xFF none
 *     7  byte   SMART status (0..5)   8  byte   transfer mode (0..13)
 *     12 int    error count           16 int    capacity in KB
 *     32 char[40] model   72 char[8] firmware   80 char[20] serial number
 *     100 char[16] logical drive name
 *  dllOpcode 0x04 IDE_GET_ARRAY      arg2 = array index (0..count-1).
 *     Status 1 if absent. Reply 64 bytes:
 *     0  byte   array number (0xFF for the spare pool)
 *     1  byte   type: 0 NONE, 1 RAID 0, 2 RAID 1, 3 RAID 10, 4 RAID 9,
 *               5 RAID 90, 8 spare pool
 *     2  byte   status: 0 online, 1 critical, 2 degraded, 3 spare pool
 *     3  byte   running operation: 0 rebuild, 1 check consistency,
 *               2 initialise, 0xFF none
 *     4  byte   progress in percent
 *     5  byte   number of member drives (0..8)
 *     8  int    time left in seconds    12 int   stripe size in sectors
 *     16 int    capacity in KB          20 int   error threshold
 *     24 byte[8] member drive IDs       32 char[16] logical drive name
 *  dllOpcode 0x10 IDE_SYSTEM_OP      arg2 = code of operation(code, buf),
 *     arg3 = part number (code 22 only):
 *     12 activity log      reply: text lines, at most W4 bytes
 *     16 get options       reply 12 bytes: int option bits IDE_OPTION_*,
 *                          short log file size code at 4 (1/2/4/8/16),
 *                          int poll interval in ms at 8
 *     17 set options       payload: the same 12 bytes
 *     18 backplane data    reply 12 bytes: int flags (1 present, 2 buzzer,
 *                          4 emergency light, 8 door, 0x10 temperature
 *                          sensor, 0x20 fan sensor, 0x40 light on),
 *                          short fan speed (rpm) at 4, int temperature
 *                          (degrees F, as the page shows it) at 8
 *     19 backplane log     reply: the whole log text, at most W4 bytes
 *     20 clear backplane log
 *     21 buzzer off        payload: 1 byte (0)
 *     22 backplane log     reply: 1 KB part arg3 of the log text;
 *                          status 1 when the part lies past the end
 *     36 delete activity log
 *  dllOpcode 0x11 IDE_PDRIVE_OP      arg2 = code of
 *     IDEPhysicalDrive.operation, arg3 = drive ID:
 *     11 error log (reply text; status 1 if empty)   24 start rebuild
 *     25 abort rebuild   32 fail   33 make online
 *     34 refresh (sent when a drive menu is built; the kernel re-reads
 *        the drive afterwards)   35 make hot spare   37 clear error log
 *     1..4 cache: payload 8 bytes, int 1 read / 2 write cache,
 *        int 1 on / 0 off
 *  dllOpcode 0x12 IDE_ARRAY_OP       arg2 = code of
 *     IDELogicalDrive.operation, arg3 = array number,
 *     arg4 = arg1 | (arg2 << 8) of that call:
 *     4 check consistency (arg1 partition check, arg2 stop on error)
 *     5 rebuild   13 abort check consistency   14 abort rebuild
 *     42 delete   43 initialise (arg1 = initialise type 1 or 2)
 *     0 abort initialise
 *  dllOpcode 0x13 IDE_COMMIT_CONFIG  (operation(-107) of the wizard copy)
 *     arg2 = number of new arrays n. Payload: byte n, then n records
 *     of 32 bytes:
 *     0  byte   type (1 RAID 0, 2 RAID 1, 3 RAID 10)
 *     1  byte   number of member drives m     2  byte[8] member drive IDs
 *     12 int    stripe size in sectors        16 int     capacity in KB
 *     Status 1 if a drive is not free or the type does not fit the drives.
 * ==========================================================================
 * </pre>
 *
 * The IDE path uses no other opcode; the 0x06 connection ID hook of
 * MAINRAIDKernel.remote_exec is not needed by this format.
 */
public class IDEAdapterSystem extends Observable implements IRootObject, IDERAIDCommonConstants
{
	/**Client DLL opcodes of the IDE wire format (see the table above)*/
	static final int IDE_GET_SYSTEM				= 0x01;
	static final int IDE_GET_CONTROLLER			= 0x02;
	static final int IDE_GET_PDRIVE				= 0x03;
	static final int IDE_GET_ARRAY				= 0x04;
	static final int IDE_SYSTEM_OP				= 0x10;
	static final int IDE_PDRIVE_OP				= 0x11;
	static final int IDE_ARRAY_OP				= 0x12;
	static final int IDE_COMMIT_CONFIG			= 0x13;

	/**Sizes of the records read from the server*/
	static final int SYSTEM_RECORD_SIZE			= 16;
	static final int CONTROLLER_RECORD_SIZE		= 128;
	static final int PDRIVE_RECORD_SIZE			= 128;
	static final int ARRAY_RECORD_SIZE			= 64;
	static final int NEW_ARRAY_RECORD_SIZE		= 32;

	/**Operation code to commit the configuration built in the wizard*/
	public static final int OP_COMMITCONFIG		= -107;
	/**Operation code to read the backplane log in 1 KB parts*/
	public static final int OP_BACKPLANELOGPART	= 22;
	/**Operation code to set the options*/
	public static final int OP_SETOPTIONS		= 17;
	/**The options getter reads the poll interval in units of 3 600 000 ms*/
	static final int POLL_INTERVAL_UNIT			= 3600000;

	private short id;
	private MAINRAIDKernel kernel;
	private IDEController[] controllers;
	private short controllerCnt;
	private IDEPhysicalDrive[] physicalDrives;
	private ArrayList<IDELogicalDrive> arrays;
	private int changeCount;
	private boolean bStateChanged;
	private boolean bStopPoll;
	/**The system this working copy was made from; null for the system itself*/
	private IDEAdapterSystem savedSystem;
	/**An array of the working copy is open for adding drives*/
	private boolean bNewArrayCreated;

	/** Creates the adapter system with the given adapter number.
	 * Create must be called before the object is used.
	 * @param index Adapter number (after the SCSI adapters).
	 * @param kernel The kernel connected to the RAID server.*/
	public IDEAdapterSystem(short index, MAINRAIDKernel kernel)
	{
		this.id = index;
		this.kernel = kernel;
		controllers = new IDEController[MAX_CONTROLLERS];
		controllerCnt = 0;
		physicalDrives = new IDEPhysicalDrive[MAX_CONTROLLERS * MAX_DRIVES_PER_CONTROLLER];
		arrays = new ArrayList<IDELogicalDrive>();
		changeCount = 0;
		bStateChanged = true;
		bStopPoll = true;
		savedSystem = null;
		bNewArrayCreated = false;
	}

	/** Reads the controllers, drives and arrays of the system from the server.
	 * @throws OperationFailedException The server could not be read.*/
	public synchronized void Create()
		throws OperationFailedException {

		readSystem(true);
	}

	/** Releases the objects of the system; the system is not polled any more.*/
	public synchronized void cleanUp()
	{
		bStopPoll = true;
		dropArrays(arrays);
		arrays.clear();
		for(int i = 0; i < physicalDrives.length; i++){
			physicalDrives[i] = null;
		}
		for(int i = 0; i < controllers.length; i++){
			controllers[i] = null;
		}
		controllerCnt = 0;
		savedSystem = null;
		deleteObservers();
	}

	/** Returns the adapter number of the system.
	 * @return Adapter number.*/
	public short getID()
	{
		return id;
	}

	/** Returns the number of IDE controllers of the system.
	 * @return Number of controllers.*/
	public int getNumberOfControllers()
	{
		return controllerCnt;
	}

	/** Returns a controller of the system.
	 * @param index Controller index.
	 * @return The controller.
	 * @throws ObjectNotPresentException No such controller.*/
	public IDEController getController(int index)
		throws ObjectNotPresentException {

		if(index < 0 || index >= controllerCnt || controllers[index] == null)
			throw new ObjectNotPresentException(ObjectNotPresentException.OBJECTNOTPRESENT_DIFFERENT_OBJECT, (short)index);
		return controllers[index];
	}

	/** Returns the number of arrays, the spare pool included.
	 * In a working copy only the new arrays are counted.
	 * @return Number of arrays.*/
	public int getNumberOfArrays()
	{
		return arrays.size();
	}

	/** Returns the array at the given index; its getID() is that index.
	 * @param index Array index.
	 * @return The array.
	 * @throws ObjectNotPresentException No such array.*/
	public IDELogicalDrive getArray(int index)
		throws ObjectNotPresentException {

		if(index < 0 || index >= arrays.size())
			throw new ObjectNotPresentException(ObjectNotPresentException.ARRAY_OBJECT, (short)index);
		return arrays.get(index);
	}

	/** Returns a physical drive by its ID (controller * 4 + position).
	 * @param pId Physical drive ID.
	 * @return The physical drive.
	 * @throws ObjectNotPresentException No such drive.*/
	public IDEPhysicalDrive getPdrive(int pId)
		throws ObjectNotPresentException {

		if(pId < 0 || pId >= physicalDrives.length || physicalDrives[pId] == null)
			throw new ObjectNotPresentException(ObjectNotPresentException.PDRV_OBJECT, (short)pId);
		return physicalDrives[pId];
	}

	/** Enables or disables polling.
	 * @param stop true to stop polling.*/
	public void setStopPoll(boolean stop)
	{
		bStopPoll = stop;
	}

	/** Refreshes the state of the system from the server. Observers of the
	 * system get NotifyObject(16) when the state changed, observers of an
	 * array get 32 while an operation runs on it and 16 when it ended.
	 * @throws OperationFailedException The server could not be read.*/
	public synchronized void poll()
		throws OperationFailedException {

		if(bStopPoll || savedSystem != null)
			return;
		readSystem(false);
	}

	/** Tells whether the set of arrays changed since the last call.
	 * @return true if the arrays were read anew.*/
	public synchronized boolean getStateChanged()
	{
		boolean bChanged = bStateChanged;
		bStateChanged = false;
		return bChanged;
	}

	/** Performs an operation on the adapter system.
	 * <UL>
	 * <LI> 12 read the activity log into data (text)
	 * <LI> 16 read the options into data (12 bytes), 17 set them from data
	 * <LI> 18 read the backplane data (12 bytes), 19 the backplane log
	 * <LI> 20 clear the backplane log, 21 buzzer off
	 * <LI> 22 the first 1 KB of the backplane log
	 * <LI> 36 delete the activity log
	 * <LI> -107 commit the configuration of a working copy
	 * </UL>
	 * @param opcode Operation code.
	 * @param data Buffer of the operation; may be null for 20, 36 and -107.
	 * @return true if the operation succeeded.
	 * @throws OperationFailedException The server failed the operation.
	 * @throws InvalidOperationException Unknown operation or no working copy.*/
	public boolean operation(int opcode, byte[] data)
		throws OperationFailedException, InvalidOperationException {

		return operation(opcode, data, 0, 0, 0);
	}

	/** Performs an operation with arguments on the adapter system; only
	 * operation 22 (backplane log part a1 into a 1 KB buffer) uses them.
	 * Reading past the end of the log throws OperationFailedException.
	 * @see #operation(int, byte[])*/
	public synchronized boolean operation(int opcode, byte[] data, int a1, int a2, int a3)
		throws OperationFailedException, InvalidOperationException {

		int[] xfersz = new int[1];
		switch(opcode){
		case OP_COMMITCONFIG:
			commitConfiguration();
			return true;
		case OP_SETOPTIONS:
			if(data == null || data.length < 12)
				throw new InvalidOperationException(InvalidOperationException.ADP_OPNOTALLOWED, (short)opcode, getID());
			byte[] options = new byte[12];
			System.arraycopy(data, 0, options, 0, 12);
			// the page sends the interval in the unit its getter reads back
			FW.intToByteArray(FW.byteArrayToInt(data, 8) * POLL_INTERVAL_UNIT, options, 8);
			xfersz[0] = 12;
			dllCall(IDE_SYSTEM_OP, opcode, 0, 0, xfersz, options);
			break;
		case 21:
			xfersz[0] = (data == null) ? 0 : 1;
			dllCall(IDE_SYSTEM_OP, opcode, 0, 0, xfersz, data);
			break;
		case 12:
		case 16:
		case 18:
		case 19:
		case 20:
		case 36:
			xfersz[0] = 0;
			dllCall(IDE_SYSTEM_OP, opcode, 0, 0, xfersz, data);
			break;
		case OP_BACKPLANELOGPART:
			xfersz[0] = 0;
			dllCall(IDE_SYSTEM_OP, opcode, a1, 0, xfersz, data);
			break;
		default:
			throw new InvalidOperationException(InvalidOperationException.ADP_OPNOTALLOWED, (short)opcode, getID());
		}
		return true;
	}

	/** Returns the RAID migration choices of a controller. The wire format
	 * has no migration request, so the table is empty.
	 * @param controllerID Controller index.
	 * @return An empty table.*/
	public Hashtable getRAIDMigrationOptions(int controllerID)
	{
		return new Hashtable();
	}

	//-------------------------------------------------------
	// Configuration wizard (working copy)
	//-------------------------------------------------------

	/** Starts a configuration. The system is read anew and a working copy
	 * is returned in which new arrays and their logical drives are built;
	 * operation(-107) on the copy writes them to the server.
	 * @return The working copy.
	 * @throws InvalidOperationException View only access, or called on a copy.
	 * @throws OperationFailedException The server could not be read.*/
	public synchronized IDEAdapterSystem startIDEConfiguration()
		throws InvalidOperationException, OperationFailedException {

		if(!kernel.isAllAccess() || savedSystem != null)
			throw new InvalidOperationException(InvalidOperationException.ACCESS_DENIED, (short)OP_COMMITCONFIG, getID());
		readSystem(false);
		IDEAdapterSystem newSystem = new IDEAdapterSystem(id, kernel);
		newSystem.savedSystem = this;
		for(int i = 0; i < physicalDrives.length; i++){
			if(physicalDrives[i] != null)
				newSystem.physicalDrives[i] = physicalDrives[i].duplicate(newSystem);
		}
		return newSystem;
	}

	/** Opens a new array in the working copy.
	 * @return true if an array was opened, false if an open or empty one exists.
	 * @throws InvalidOperationException Not a working copy, or too many arrays.*/
	public boolean startNewArray()
		throws InvalidOperationException {

		requireCopy();
		if(bNewArrayCreated)
			return false;
		if(arrays.size() != 0 && arrays.get(arrays.size() - 1).getPdriveCount() <= 0)
			return false;
		if(arrays.size() + savedSystem.getArrayCount() >= MAX_ALL_ARRAY)
			throw new InvalidOperationException(InvalidOperationException.REACHED_MAX_ARR, (short)OP_COMMITCONFIG, getID());
		arrays.add(new IDELogicalDrive(this, (short)arrays.size()));
		bNewArrayCreated = true;
		return true;
	}

	/** Closes the array being built; an empty one is dropped.
	 * @return true if an array was open.
	 * @throws InvalidOperationException Not a working copy.*/
	public boolean endNewArray()
		throws InvalidOperationException {

		requireCopy();
		if(!bNewArrayCreated)
			return false;
		bNewArrayCreated = false;
		IDELogicalDrive ld = arrays.get(arrays.size() - 1);
		if(ld.getPdriveCount() < 1)
			arrays.remove(arrays.size() - 1);
		return true;
	}

	/** A new array of the working copy, to which no logical drive was added yet.
	 * @throws InvalidOperationException No working copy, or the array has a logical drive.
	 * @throws ObjectNotPresentException No such array.*/
	private IDELogicalDrive getArrayOfCopy(short arrayID)
		throws InvalidOperationException, ObjectNotPresentException {

		requireCopy();
		IDELogicalDrive ld = getArray(arrayID);
		if(ld.getType() != RAID_NONE)
			throw new InvalidOperationException(InvalidOperationException.ADP_OPNOTALLOWED, (short)OP_COMMITCONFIG, arrayID);
		return ld;
	}

	/** Adds drives to a new array of the working copy. Only ready drives and
	 * drives of the spare pool can be added, to an array without logical drive.
	 * @param arrayID Index of the new array.
	 * @param pdrive IDs of the drives.
	 * @return true
	 * @throws InvalidOperationException The drives or the array do not allow it.
	 * @throws ObjectNotPresentException No such array or drive.*/
	public boolean addPhysicalDrivesToArray(short arrayID, short[] pdrive)
		throws InvalidOperationException, ObjectNotPresentException {

		IDELogicalDrive ld = getArrayOfCopy(arrayID);
		if(ld.getPdriveCount() + pdrive.length > MAX_DRIVES_IN_ARRAY)
			throw new InvalidOperationException(InvalidOperationException.REACHED_MAX_PDINARR, (short)OP_COMMITCONFIG, arrayID);
		for(int i = 0; i < pdrive.length; i++){
			IDEPhysicalDrive pd = getPdrive(pdrive[i]);
			if(pd.getState() == PD_STATE_ONLINE
				|| (pd.getStatus() != IDEPhysicalDrive.STATUS_ONLINE && pd.getStatus() != IDEPhysicalDrive.STATUS_HOTSPARE))
				throw new InvalidOperationException(InvalidOperationException.PDRV_OPNOTALLOWED, (short)OP_COMMITCONFIG, pdrive[i]);
		}
		for(int i = 0; i < pdrive.length; i++){
			IDEPhysicalDrive pd = getPdrive(pdrive[i]);
			ld.addPdrive(pdrive[i]);
			pd.setState((byte)PD_STATE_ONLINE, (short)ld.getArrayID());
		}
		return true;
	}

	/** Removes drives from a new array of the working copy (undo of the last add).
	 * @param arrayID Index of the new array.
	 * @param pdrive IDs of the drives.
	 * @return true
	 * @throws InvalidOperationException The array has a logical drive.
	 * @throws ObjectNotPresentException No such array, or a drive not in it.*/
	public boolean delPhysicalDrivesFromArray(short arrayID, short[] pdrive)
		throws InvalidOperationException, ObjectNotPresentException {

		IDELogicalDrive ld = getArrayOfCopy(arrayID);
		for(int i = 0; i < pdrive.length; i++){
			ld.delPdrive(pdrive[i]);
			IDEPhysicalDrive saved = savedSystem.getPdrive(pdrive[i]);
			getPdrive(pdrive[i]).setState(saved.getState(), saved.getArrayID());
		}
		if(ld.getPdriveCount() < 1 && arrayID == arrays.size() - 1){
			arrays.remove(arrays.size() - 1);
			bNewArrayCreated = false;
		}
		return true;
	}

	/** Returns the number of arrays in this object; for a working copy the
	 * number of new arrays.
	 * @return Number of arrays.*/
	public short getArrayCount()
	{
		return (short)arrays.size();
	}

	/** Returns a new array of the working copy.
	 * @param index Index of the new array.
	 * @return The array under construction.
	 * @throws ObjectNotPresentException No such array.*/
	public IDENewRAIDArray getNewArray(short index)
		throws ObjectNotPresentException {

		return new IDENewRAIDArray(getArray(index));
	}

	/** Returns the number of logical drives on the adapter system, one per
	 * array. A working copy returns that of the system it was made from: the
	 * logical drives defined in the copy exist only after the commit (the
	 * wizard goes on to the commit page while both counts are equal).
	 * @return Number of logical drives.*/
	public short getLogicalDriveCount()
	{
		if(savedSystem != null)
			return savedSystem.getLogicalDriveCount();
		short count = 0;
		for(int i = 0; i < arrays.size(); i++){
			if(arrays.get(i).getType() != SPARE_POOL)
				count++;
		}
		return count;
	}

	/** Defines the logical drive of a new array of the working copy. The
	 * wizard gives RAID level 0 (RAID 0) or 1 (RAID 1, RAID 10 on four or
	 * more drives), the stripe size as an index 0..6 (2 KB..128 KB) and the
	 * size in sectors. IDE arrays have no cache policies.
	 * @return true
	 * @throws InvalidOperationException The definition does not fit the array.
	 * @throws ObjectNotPresentException No such array.*/
	public boolean addLogicalDrive(short startArray, short endArray, byte raidLevel,
		byte stripeSize, long size, byte policies)
		throws InvalidOperationException, ObjectNotPresentException {

		requireCopy();
		if(startArray != endArray)
			throw new InvalidOperationException(InvalidOperationException.REACHED_MAX_ARRINLD, (short)OP_COMMITCONFIG, startArray);
		IDELogicalDrive ld = getArray(startArray);
		int pdCount = ld.getPdriveCount();
		if(ld.getType() != RAID_NONE)
			throw new InvalidOperationException(InvalidOperationException.REACHED_MAX_LDINARR, (short)OP_COMMITCONFIG, startArray);
		if(pdCount < 1)
			throw new InvalidOperationException(InvalidOperationException.LDRV_OPNOTALLOWED, (short)OP_COMMITCONFIG, startArray);

		long minSize = Long.MAX_VALUE;
		for(short i = 0; i < pdCount; i++)
			minSize = Math.min(minSize, ld.getPdrive(i).getSize());

		byte type;
		long maxSize;
		int stripe = 0;
		switch(raidLevel){
		case 0:
			type = (byte)RAID_0;
			maxSize = minSize * pdCount;
			break;
		case 1:
			if(pdCount == 2){
				type = (byte)RAID_1;
				maxSize = minSize;
			}
			else if(pdCount >= 4 && pdCount % 2 == 0){
				type = (byte)RAID_10;
				maxSize = minSize * pdCount / 2;
			}
			else
				throw new InvalidOperationException(InvalidOperationException.LDRV_WRONGRAID, (short)OP_COMMITCONFIG, startArray);
			break;
		default:
			throw new InvalidOperationException(InvalidOperationException.LDRV_WRONGRAID, (short)OP_COMMITCONFIG, startArray);
		}
		if(type != RAID_1){
			if(stripeSize < 0 || stripeSize > 6)
				throw new InvalidOperationException(InvalidOperationException.LDRV_WRONGSTRIPE, (short)OP_COMMITCONFIG, startArray);
			stripe = 4 << stripeSize;
		}
		long sizeKB = size / 2;
		if(sizeKB <= 0 || sizeKB > maxSize)
			throw new InvalidOperationException(InvalidOperationException.LDRV_WRONGSIZE, (short)OP_COMMITCONFIG, startArray);
		ld.define(type, stripe, sizeKB);
		return true;
	}

	/** Writes the new arrays of the working copy that have a logical drive
	 * to the server and reads the saved system anew.*/
	private void commitConfiguration()
		throws OperationFailedException, InvalidOperationException {

		requireCopy();
		int n = 0;
		byte[] data = new byte[1 + MAX_ALL_ARRAY * NEW_ARRAY_RECORD_SIZE];
		for(int i = 0; i < arrays.size(); i++){
			IDELogicalDrive ld = arrays.get(i);
			if(ld.getType() == RAID_NONE)
				continue;
			int offset = 1 + n * NEW_ARRAY_RECORD_SIZE;
			data[offset] = (byte)ld.getType();
			data[offset + 1] = (byte)ld.getPdriveCount();
			for(int j = 0; j < ld.getPdriveCount(); j++)
				data[offset + 2 + j] = (byte)ld.getPdriveID(j);
			FW.intToByteArray(ld.getStripeSize(), data, offset + 12);
			FW.intToByteArray((int)ld.getSize(), data, offset + 16);
			n++;
		}
		if(n == 0)
			throw new OperationFailedException(OperationFailedException.ADAPTER_OPFAILED, (short)OP_COMMITCONFIG, getID());
		data[0] = (byte)n;
		int[] xfersz = new int[1];
		xfersz[0] = 1 + n * NEW_ARRAY_RECORD_SIZE;
		dllCall(IDE_COMMIT_CONFIG, n, 0, 0, xfersz, data);
		savedSystem.refresh();
	}

	//-------------------------------------------------------
	// Implementation
	//-------------------------------------------------------

	/** Refuses the configuration calls on the system itself: they are for a working copy.*/
	private void requireCopy()
		throws InvalidOperationException {

		if(savedSystem == null)
			throw new InvalidOperationException(InvalidOperationException.ACCESS_DENIED, (short)OP_COMMITCONFIG, getID());
	}

	/** Sends one client DLL call of the IDE wire format to this system.
	 * @param xfersz In: payload bytes to send; out: reply bytes received.
	 * @return Number of reply bytes.
	 * @throws OperationFailedException Non-zero status or no connection.*/
	int dllCall(int dllOpcode, int arg2, int arg3, int arg4, int[] xfersz, byte[] data)
		throws OperationFailedException {

		int status = kernel.clientDllCall(id, dllOpcode, arg2, arg3, arg4,
			(data == null) ? 0 : data.length, xfersz, data);
		if(status != 0)
			throw new OperationFailedException(OperationFailedException.FW_FAILED,
				(short)dllOpcode, (short)arg2, (short)status);
		return xfersz[0];
	}

	/** Reads the system anew after an operation changed it.*/
	synchronized void refresh()
		throws OperationFailedException {

		if(savedSystem == null)
			readSystem(false);
	}

	/** Reads the state of the system. Controllers are read only on a full
	 * read; drives and the array set when the change counter moved; the
	 * arrays with a running operation on every call.
	 * @param bFull Read everything (Create).*/
	private void readSystem(boolean bFull)
		throws OperationFailedException {

		int[] xfersz = new int[1];
		byte[] sysRecord = new byte[SYSTEM_RECORD_SIZE];
		xfersz[0] = 0;
		dllCall(IDE_GET_SYSTEM, 0, 0, 0, xfersz, sysRecord);
		int nControllers = Math.min(FW.getUnsignedVal(sysRecord[0]), MAX_CONTROLLERS);
		int nArrays = FW.getUnsignedVal(sysRecord[1]);
		int newChangeCount = FW.byteArrayToInt(sysRecord, 4);
		int pdMap = FW.byteArrayToInt(sysRecord, 8);

		if(bFull){
			for(int i = 0; i < nControllers; i++){
				byte[] record = new byte[CONTROLLER_RECORD_SIZE];
				xfersz[0] = 0;
				dllCall(IDE_GET_CONTROLLER, i, 0, 0, xfersz, record);
				controllers[i] = new IDEController(this, record);
			}
			for(int i = nControllers; i < controllers.length; i++)
				controllers[i] = null;
			controllerCnt = (short)nControllers;
		}

		if(bFull || newChangeCount != changeCount){
			for(short pId = 0; pId < physicalDrives.length; pId++){
				if((pdMap & (1 << pId)) == 0){
					physicalDrives[pId] = null;
					continue;
				}
				readPdrive(pId);
			}
			readArrays(nArrays);
			bStateChanged = true;
			changeCount = newChangeCount;
			setChanged();
			notifyObservers(new NotifyObject(NotifyObject.NOTIFYCODE_STATECHANGED));
		}
		else {
			for(int i = 0; i < arrays.size(); i++){
				IDELogicalDrive ld = arrays.get(i);
				if(ld.getOperationStatus() != IDELogicalDrive.OPERATION_NONE)
					ld.update(readArrayRecord(i), (short)i);
			}
		}

		for(int i = 0; i < arrays.size(); i++)
			arrays.get(i).notifyProgress();
	}

	/** Reads one physical drive; an absent drive is removed.*/
	synchronized void readPdrive(short pId)
		throws OperationFailedException {

		byte[] record = new byte[PDRIVE_RECORD_SIZE];
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		int status = kernel.clientDllCall(id, IDE_GET_PDRIVE, pId, 0, 0, record.length, xfersz, record);
		if(status == 1){
			physicalDrives[pId] = null;
			return;
		}
		if(status != 0)
			throw new OperationFailedException(OperationFailedException.FW_FAILED,
				(short)IDE_GET_PDRIVE, pId, (short)status);
		if(physicalDrives[pId] == null)
			physicalDrives[pId] = new IDEPhysicalDrive(this, record);
		else
			physicalDrives[pId].update(record);
	}

	/** Reads the array set. Arrays are matched by their array number and
	 * updated in place, so that their observers stay attached.*/
	private void readArrays(int nArrays)
		throws OperationFailedException {

		ArrayList<IDELogicalDrive> newArrays = new ArrayList<IDELogicalDrive>();
		for(short i = 0; i < nArrays; i++){
			byte[] record = readArrayRecord(i);
			int number = FW.getUnsignedVal(record[0]);
			IDELogicalDrive ld = null;
			for(int j = 0; j < arrays.size(); j++){
				IDELogicalDrive old = arrays.get(j);
				if(old.getArrayID() == number){
					ld = old;
					arrays.remove(j);
					break;
				}
			}
			if(ld == null)
				ld = new IDELogicalDrive(this, i);
			ld.update(record, i);
			newArrays.add(ld);
		}
		dropArrays(arrays);
		arrays = newArrays;
	}

	/** Tells the observers of the arrays that they were deleted, and lets them go.*/
	private static void dropArrays(ArrayList<IDELogicalDrive> gone)
	{
		for(int i = 0; i < gone.size(); i++){
			gone.get(i).notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_DELETED));
			gone.get(i).deleteObservers();
		}
	}

	private byte[] readArrayRecord(int index)
		throws OperationFailedException {

		byte[] record = new byte[ARRAY_RECORD_SIZE];
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		dllCall(IDE_GET_ARRAY, index, 0, 0, xfersz, record);
		return record;
	}
}
