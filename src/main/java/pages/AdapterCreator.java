package pages;

import DalneFen.Adapter;
import DalneFen.IRootObject;
import DalneFen.MAINRAIDKernel;
import DalneFen.NotifyObject;

import java.util.Observable;
import java.util.Observer;

/*===========================================================================
   AdapterCreator builds or rescans one adapter in the background and
   reports the slot being scanned to the scan pages
/*===========================================================================*/

public class AdapterCreator implements Observer
{
	private MAINRAIDKernel m_kernel = null;
	private IRootObject m_RootObject = null;
	private Adapter m_Adapter = null;
	private Thread m_Thread = null;
	private volatile int m_nSlotsScanned = 0;

/*-------------------------------------------------------------------------
	Opens a new adapter: a SCSI adapter is created by a CreateThread,
	an IDE RAID adapter system at once
  -------------------------------------------------------------------------*/

	public boolean createAdapter(MAINRAIDKernel kernel, int adpNo)
	{
		m_kernel = kernel;
		if(kernel.isIDERaidAdapter(adpNo))
		{
			try
			{
				m_RootObject = kernel.getAdapter((short)adpNo);
				m_RootObject.Create();
				return true;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		CreateThread createThread = new CreateThread(kernel, adpNo);
		m_Adapter = createThread.getAdapter();
		if(m_Adapter == null)
		{
			return false;
		}
		m_RootObject = m_Adapter;
		kernel.addObserver(this);
		m_Thread = createThread;
		createThread.start();
		return true;
	} // createAdapter()

/*-------------------------------------------------------------------------
	Rescans the devices of the adapter already open
  -------------------------------------------------------------------------*/

	public boolean scanAdapter(MAINRAIDKernel kernel, IRootObject root)
	{
		m_kernel = kernel;
		m_RootObject = root;
		if(root instanceof Adapter)
		{
			m_Adapter = (Adapter)root;
			kernel.addObserver(this);
			m_Thread = new ScanThread(m_Adapter);
			m_Thread.start();
			return true;
		}
		try
		{
			root.Create();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	} // scanAdapter()

/*-------------------------------------------------------------------------*/

	public IRootObject getRootObject()
	{
		return m_RootObject;
	}

/*-------------------------------------------------------------------------*/

	public Adapter getAdapter()
	{
		return m_Adapter;
	}

/*-------------------------------------------------------------------------*/

	public boolean isCreationDone()
	{
		if(m_Thread != null && m_Thread.isAlive())
		{
			return false;
		}
		m_kernel.deleteObserver(this);
		return true;
	}

/*-------------------------------------------------------------------------
	Returns the number of slots scanned, with the channel and target of
	the slot being scanned in chtgt, or -1 if the adapter failed
  -------------------------------------------------------------------------*/

	public int getProgress(int[] chtgt)
	{
		if(m_Adapter == null)
		{
			return -1;
		}
		if(isCreationDone() && (m_Thread instanceof CreateThread ? ((CreateThread)m_Thread).isFailed()
			: ((ScanThread)m_Thread).isFailed()))
		{
			return -1;
		}
		short slot = (short)Math.max(0, m_nSlotsScanned - 1);
		chtgt[0] = m_Adapter.getChannelFromPhysId(slot);
		chtgt[1] = m_Adapter.getTargetFromPhysId(slot);
		return m_nSlotsScanned;
	} // getProgress()

/*-------------------------------------------------------------------------
	Counts the scan status notifications of the kernel, one per slot
  -------------------------------------------------------------------------*/

	public void update(Observable o, Object arg)
	{
		if(arg instanceof NotifyObject
			&& ((NotifyObject)arg).getNotifyCode() == NotifyObject.NOTIFYCODE_SCANSTATUS)
		{
			m_nSlotsScanned++;
		}
	}
}
