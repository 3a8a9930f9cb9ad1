package RenriTix;

/**
 * Declares no fields or methods yet.
 */
public class LeaveMessageInfo {
}
