/*
 * Builds one adapter's lower-layer objects on a separate thread. getAdapter() must be called
 * before start(), since run() calls Create() on the adapter it fetched. A failure in either step
 * clears the adapter, so isFailed() then reports true.
 */
package pages;

import DalneFen.Adapter;
import DalneFen.MAINRAIDKernel;

public class CreateThread extends Thread
{
    private MAINRAIDKernel m_kernel;
    private Adapter m_Adapter = null;
    int m_AdapterNo;

    public CreateThread(MAINRAIDKernel kernel,int adpNo)
    {
        super("CreateThread");
        m_kernel = kernel;
        m_AdapterNo = adpNo;
    }

    public Adapter getAdapter()
    {
        try
        {
           // Fetches the adapter anew on each call, replacing any earlier result.
           m_Adapter = (Adapter)m_kernel.getAdapter((short)m_AdapterNo);
        }
        catch(Exception e)
        {
            m_Adapter = null;
        }
        return m_Adapter;
    }
    /** true when the thread ran and the adapter could not be built */
    public boolean isFailed()
    {
        return m_Adapter == null;
    }

    public void run()
    {
        try
        {
            // Creates the adapter's lower layer objects
            m_Adapter.Create();
        }
        catch(Exception e)
        {
            m_Adapter = null;
        }

    }
}
