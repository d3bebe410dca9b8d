/*
 * Declares what a page handler provides: running an operation by op code on a target, and choosing
 * the next page or the error page.
 */
package pages;

import java.util.ArrayList;

public interface IFireOperations {
    public String getNextPage(int currentPage, int pageToGo, byte errCode, String OperationToState, ArrayList data);
    public int fireOperations(int pageToGo, int target, byte opCode, ArrayList param, String OperationToState);
    public String getErrorPage(int currentPage, int pageToGo, int errorType, String OperationToState, ArrayList data); 
}
