/*
 * Static store for the room's forbid list and for the listeners that watch it. Fetches go through
 * ForbidListLogic with one fixed callback. On the UI thread, that callback keeps only members
 * whose role is 3 to 6 and replaces the stored list with them. The updateForbidList overloads
 * change the list as a whole, per uin or per student, and each one ends by notifying every
 * registered listener. getForbidList returns the stored list itself, and that field is never
 * reassigned.
 */
package com.tencent.edutea.live.permission.forbid;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edutea.live.common.Student;

import java.util.ArrayList;
import java.util.List;

public class ForbidListUtil {

    public interface ForbidListListener {
        void onListChanged();
    }

    public interface CompleteCallback {
        void onSuccess(List<Student> studentList);
        void onFailed();
    }

    private static List<Student> forbidList = new ArrayList<>();
    private static List<ForbidListListener> mListeners = new ArrayList<>();
    /**
     * This single callback is passed to every fetch.
     */
    private static CompleteCallback mCompleteCallback = new CompleteCallback() {
        @Override
        public void onSuccess(final List<Student> studentList) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    // Filters into a new list, so the list that was fetched stays untouched.
                    List<Student> list = new ArrayList<>();
                    // 只保留角色为 3~6 的成员
                    for (Student student : studentList) {
                        if (student.getRole() == 3
                                || student.getRole() == 4
                                || student.getRole() == 5
                                || student.getRole() == 6) {
                            list.add(student);
                        }
                    }
                    updateForbidList(list);
                }
            });
        }

        @Override
        public void onFailed() {

        }
    };

    public static void registerListener(ForbidListListener listener) {
        // There is no duplicate check, so a listener registered twice is notified twice for each
        // change.
        mListeners.add(listener);
    }

    public static void removeListener(ForbidListListener listener) {
        mListeners.remove(listener);
    }

    public static void fetchForbidList(long termId) {
        ForbidListLogic.fetchForbidList(termId, mCompleteCallback);
    }

    public static void updateForbidList(long uin, boolean isForbid) {
        // Only the flag changes here. A student set to not forbidden stays in the list, unlike
        // with the single-Student overload.
        for (Student student : forbidList) {
            if (student.getUin() == uin) {
                student.setIsForbid(isForbid);
            }
        }
        notifyListeners();
    }

    public static void updateForbidList(List<Student> studentList) {
        // Cleared and refilled rather than reassigned, so anyone holding the reference from
        // getForbidList sees the new contents.
        forbidList.clear();
        forbidList.addAll(studentList);
        notifyListeners();
    }

    public static void updateForbidList(Student student) {
        // Matching uses Student.equals. A forbidden student replaces an equal entry or is
        // appended, and a student who is not forbidden is removed if present.
        if (student.getIsForbid()) {
            if (forbidList.contains(student)) {
                forbidList.set(forbidList.indexOf(student), student);
            } else {
                forbidList.add(student);
            }
        } else {
            forbidList.remove(student);
        }
        notifyListeners();
    }

    public static List<Student> getForbidList() {
        return forbidList;
    }

    public static boolean confirmForbidStatus(Student student) {
        // Returns true only if an equal student is in the list, whatever that student's isForbid
        // flag says.
        return forbidList.contains(student);
    }

    private static void notifyListeners() {
        // Listeners must not register or unregister while this loop runs, because changing the
        // ArrayList during iteration throws ConcurrentModificationException.
        for (ForbidListListener listener : mListeners) {
            listener.onListChanged();
        }
    }

}
