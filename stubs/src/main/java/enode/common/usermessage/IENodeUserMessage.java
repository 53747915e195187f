// Stand-in for the host platform: a message (warning or information) that a module shows the user.
package enode.common.usermessage;

public interface IENodeUserMessage {

    String getUserMessage();

    boolean isWarning();
}
