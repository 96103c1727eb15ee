// Stand-in for Google Play services' com.google.android.gms.games.SnapshotsClient (saved games): each
// snapshot is a file under <files dir>/snapshots, so a save and a later load meet.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SnapshotsClient {

    public final File dir;

    SnapshotsClient(Context context) {
        dir = new File(context.getFilesDir(), "snapshots");
    }

    /**
     * Opens the named snapshot at once. There is one device, so there is never a conflict and the
     * resolution policy is not used.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        File file = new File(dir, fileName);
        try {
            byte[] data;
            if (file.exists()) {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    data = new byte[(int) in.length()];
                    in.readFully(data);
                } finally {
                    in.close();
                }
            } else if (createIfNotFound) {
                data = new byte[0];
            } else {
                throw new FileNotFoundException("No snapshot " + fileName);
            }
            return Tasks.forResult(new DataOrConflict<Snapshot>(new LocalSnapshot(file, data)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Writes the bytes given to the snapshot's contents to its file.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        // The metadata change is ignored, unlike Play services, which stores its fields, such as
        // the description, with the snapshot.
        LocalSnapshot local = (LocalSnapshot) snapshot;
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(local.file);
            try {
                out.write(local.data);
            } finally {
                out.close();
            }
            return Tasks.forResult((SnapshotMetadata) local);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public static class DataOrConflict<T> {

        public final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return false;
        }
    }

    static final class LocalSnapshot implements Snapshot, SnapshotContents, SnapshotMetadata {

        final File file;
        byte[] data;

        LocalSnapshot(File file, byte[] data) {
            this.file = file;
            this.data = data;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return this;
        }

        @Override
        public String getUniqueName() {
            return file.getName();
        }

        @Override
        public byte[] readFully() throws IOException {
            return data.clone();
        }

        @Override
        public boolean writeBytes(byte[] content) {
            // Always succeeds, even after commitAndClose, whereas in Play services committed
            // contents are closed and can no longer be written.
            data = content.clone();
            return true;
        }
    }
}
