// Stand-in for the download library's status message: a task's id, status and error.
package message;

public final class StatusSnapshot {
    public final int id;
    public final int status;
    public final Throwable error;

    public StatusSnapshot(int id, int status, Throwable error) {
        this.id = id;
        this.status = status;
        this.error = error;
    }
}
