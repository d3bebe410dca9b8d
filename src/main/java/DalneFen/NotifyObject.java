package DalneFen;

/**
  * <p>Title: NotifyObject</p>
  * <p>Description: Class as a wrapper to the notify() method of
  *    the Observer pattern</p>
  */
public final class NotifyObject {
    public static final byte NOTIFYCODE_NEWCHILD = 0;
    public static final byte NOTIFYCODE_DELETED = 1;
    public static final byte NOTIFYCODE_PARENTCHANGED = 2;
    public static final byte NOTIFYCODE_PROPERTYCHANGED = 3;
    public static final byte NOTIFYCODE_SCANSTATUS = 4;
    public static final byte NOTIFYCODE_LOGICAL_DRIVE_DELETED = 5;

    public static final byte NOTIFYCODE_DRIVE_ACTIVITY_STARTS = 6;
    public static final byte NOTIFYCODE_DRIVE_ACTIVITY_ENDS = 7;
    public static final byte NOTIFYCODE_PREDICTIVE_FAILURE= 8;

    /**
     * These three are single bits, 0x10, 0x20 and 0x40, kept apart from codes 0..8 above.
     */
    public static final byte NOTIFYCODE_STATECHANGED = 0x10;
    public static final byte NOTIFYCODE_PROGRESS = 0x20;
    public static final byte NOTIFYCODE_STATECHANGED_NO_OPERATION = 0x40;

    /**
     * Set once in the constructor. The class is final and has no setter, so the code never changes
     * after creation.
     */
    private byte notifyCode;

    /**
      * <p>Description: Constructor</p>
      * @param NotifyType notification code
      */
    public NotifyObject( final byte NotifyType) {
        notifyCode = NotifyType;
    }
	
    /**
      * <p>Description: Get the notification code of the kernel object indicating the type of state change,</p>
      * <p>child notification, deletion or parent change</p>
      */
    public byte getNotifyCode() {
        return notifyCode;
    }
}
