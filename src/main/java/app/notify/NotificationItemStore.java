/*
 * Keeps notification items keyed by notification id in a SparseArray and routes status and
 * progress changes to the matching item, ignoring ids it does not hold. Removing an item from the
 * map and cancelling its system notification are separate steps: remove does only the first, while
 * cancel and cancelAll do both.
 */
package app.notify;

import android.util.SparseArray;

public class NotificationItemStore<T extends NotificationItem> {

    public final SparseArray<T> items = new SparseArray<>();

    public void store(T item) {
        // An item with the same id replaces the earlier one without cancelling the earlier one's
        // notification.
        items.remove(item.getNotificationId());
        items.put(item.getNotificationId(), item);
    }

    public void cancel(int id) {
        T item = remove(id);
        if (item == null)
            return;
        item.cancel2();
    }

    public void cancelAll() {
        // The map is copied and cleared first, so every stored item is cancelled from the copy
        // while the map itself is already empty.
        SparseArray<T> itemsTemp = items.clone();
        items.clear();
        for (int i = 0; i < itemsTemp.size(); i++) {
            T item = itemsTemp.get(itemsTemp.keyAt(i));
            item.cancel2();
        }
    }

    public boolean contains(int id) {
        NotificationItem item = get(id);
        return item != null;
    }

    public T get(int id) {
        return items.get(id);
    }

    public T remove(int id) {
        T item = get(id);
        if (item != null) {
            items.remove(id);
            return item;
        }
        return null;
    }

    public void updateStatus(int id, int status) {
        T item = get(id);
        if (item == null)
            return;
        item.applyStatus(status);
        item.refresh(false);
    }

    public void updateProgress(int id, int total, int done) {
        T item = get(id);
        if (item == null)
            return;
        // Progress updates always set status 3 before setProgress refreshes with progress true.
        item.applyStatus(3);
        item.setProgress(total, done);
    }

}
