/*
 * Tracks the number of the page the user is on. It decides whether another page may be shown from
 * there, and whether the JavaRAID objects a page needs exist. The current page starts at 0 and
 * changes only through setCurrentPage; CanDisplayPageNow compares each request with it. Pages 1
 * and 20-27 leave readiness to configuration managers, and refusals are printed to standard
 * output.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class PageSequenceEnforcer
	implements CommonConstants,CommonStrings
{
	private JavaRAID m_JavaRAID	= null;

	public PageSequenceEnforcer(JavaRAID jv)
	{
		m_JavaRAID = jv;
	}

	/**
	 * Starts at 0; CanDisplayPageNow uses it to choose which set of pages is allowed.
	 */
	private int m_currentPage = 0;

	public int getCurrentPage()
	{
		return (m_currentPage);
	}

	synchronized public void setCurrentPage(int PageNo)
	{
		m_currentPage = PageNo;

	}

	public String getPageAsString(int PageNo)
	{
		// Only page 6 has a file name; every other number gives an empty string.
		switch(PageNo)
		{
		case 6:
			return "PhysicalConfig.jsp";
		default:
			return "";
		}
	}

	public boolean areObjectsReadyForPage(int PageNo)
	{
		switch(PageNo)
		{
			// Page 0 needs no objects; unknown page numbers return false.
			case 0:
				break;

			case 1: //fall thru
			// These pages, and 20-23 below, leave the check to the IDE and general configuration
			// managers.
			case 24:
			case 25:
			case 26:
			case 27:
				return (m_JavaRAID.getIDEConfigurationManager().areObjectsReadyForPage(PageNo));

			case 2:
				// Page 2 also needs a chosen server, shown by a server index other than -1.
				if(m_JavaRAID.getServerSelect() == null || m_JavaRAID.getDalneFen() == null
					|| m_JavaRAID.getServerSelect().getServerIndex() == -1)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 3:
				if(m_JavaRAID.getServerSelect() == null || m_JavaRAID.getDalneFen() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 4:
				if(m_JavaRAID.getAdapterCreator() == null || m_JavaRAID.getDalneFen() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 5:
				// Page 5 accepts either an adapter creator or a root object manager, but always
				// needs DalneFen.
				if((m_JavaRAID.getAdapterCreator() == null && m_JavaRAID.getRootObjectManager() == null)
					|| m_JavaRAID.getDalneFen() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 6:
				if(m_JavaRAID.getDalneFen() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 7:
				if(m_JavaRAID.getDalneFen() == null || m_JavaRAID.getHTMLAdapter() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 8:
				if(m_JavaRAID.getDalneFen() == null )
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;
			case 9:
				if(m_JavaRAID.getDalneFen() == null ||
					m_JavaRAID.getRootObjectManager() == null ||
					m_JavaRAID.getOperationsManager() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;

			case 10:
			case 11:
			case 12:
				if(m_JavaRAID.getDalneFen() == null ||
					m_JavaRAID.getRootObjectManager() == null ||
					m_JavaRAID.getOperationsManager() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				break;

			case 20:
			case 21:
			case 22:
			case 23:
				return (m_JavaRAID.getConfigurationManager().areObjectsReadyForPage(PageNo));

			case 30:
				if(m_JavaRAID.getDalneFen() == null)
				{
					displayRequestedPage(PageNo);
					return false;
				}
				return true;

			default:
				return false;
		}
		return true;
	}


	synchronized public boolean CanDisplayPageNow(int PageNo)
	{
		// Staying on the same page is always allowed, even from a page with no rule below.
		if(PageNo==m_currentPage)
			return true;

		switch(m_currentPage)
		{
			// From pages 0 and 1 only pages up to 2 may follow. For current page 0 and request 3,
			// 3 > 2, so the request is refused and logged.
			case 0:
			case 1:
				if(PageNo>2)
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 2:
				// From page 2, only pages 5-19 or above 23 are allowed.
				if(!((PageNo >= 5)
				&& (PageNo < 20 || PageNo > 23)))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 3:
				// From page 3 the range is 5-20 or above 23, so unlike page 2 it includes page 20.
				if(!((PageNo >= 5) && (PageNo <= 20 || PageNo > 23)))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 4:
				// From pages 4 and 5 only page 5 is allowed.
				if(!((PageNo==5)
				&& (PageNo < 20 || PageNo > 23)))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 5:
				if(!((PageNo==5)
					&& (PageNo < 20 || PageNo > 23)))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 6: //fall thru
			case 7:
			case 8:
			case 10:
			case 11:
			case 12:
				// From these pages, page 2 and pages 21-23 are refused, and every other page is
				// allowed.
				if (((PageNo>1) && (PageNo<3))
				|| ((PageNo>20) && (PageNo<=23)))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 9:
				// From page 9, pages 2-5 are refused.
				if((PageNo>1) && (PageNo<=5))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 20:
				// From page 20, pages 1, 2 and 22 are refused. From 21, pages 1-5 and 23 are
				// refused; from 22, pages 1-5 and 20; from 23, pages 1-5, 20 and 21.
				if (((PageNo>0) && (PageNo<3))
				|| (PageNo==22))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 21:

				if (((PageNo>0) && (PageNo<=5))
				|| (PageNo==23))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 22:
				if (((PageNo>0) && (PageNo<=5))
				|| (PageNo==20))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;
			case 23:
				if (((PageNo>0) && (PageNo<=5))
				|| (PageNo==20)
				|| (PageNo==21)
				|| (PageNo==23))
				{
					displayRequestPageDisplayPage(PageNo,m_currentPage);
					return false;
				}
				break;

			case 24: //fall thru
			case 25:
			case 26:
			case 27:
				// IDE configuration pages 24-27 allow any next page.
				break;


			// A current page with no rule here refuses every other page.
			default:
				return false;
		}
		return true;
	}


	private void displayRequestedPage(int PageNo)
	{
		System.out.println("Page = " + PageNo);
	}

	private void displayRequestPageDisplayPage(int PageNo,int m_currentPage)
	{
		// Prints the requested and current page with no separator, as in "Page = 3Currentpage =
		// 0".
		System.out.println(new StringBuffer().append("Page = ").append(PageNo)
								  	.append("Currentpage = ").append(m_currentPage)
									.toString());
	}
}
