// Stand-in for the download library's registry of running tasks.
package download;

import net.TaskList;

public final class TaskRegistry {
    public static final TaskList list = new TaskList();
}
