// Stand-in for the download library's list of running tasks, with the snapshots of the ones ended.
package net;

import java.util.ArrayList;

import download.RequestBuilder;
import message.StatusSnapshot;

public final class TaskList {
    public final ArrayList<RequestBuilder> tasks = new ArrayList<>();
    public final ArrayList<StatusSnapshot> ended = new ArrayList<>();

    public synchronized void add(RequestBuilder task) {
        tasks.add(task);
    }

    public synchronized void remove(RequestBuilder task, StatusSnapshot snapshot) {
        tasks.remove(task);
        ended.add(snapshot);
    }
}
