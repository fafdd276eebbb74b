/*
 * Keeps one object of type T in memory and saves or loads it as a whole through Java
 * serialization, using a private file in the app's internal storage. Until a load succeeds, the
 * object given to the constructor serves as the empty value.
 */
package de.dorvitra.mindclash.data.holder;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class SerializableDataHolder<T> {
	
	private T serializedObject;
	private String filename = "";
	private boolean isInitialized = false;
	
	public SerializableDataHolder(String filename, T emptyObject) {
		this.filename = filename;
		this.serializedObject = emptyObject;
	}
	
	public void serialize(Context context) {
		// MODE_PRIVATE replaces any existing file, so every call writes the whole object again.
		try (FileOutputStream fos = context.openFileOutput(filename,
					Context.MODE_PRIVATE)) {
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(serializedObject);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean deserialize(Context context) {
		boolean result = false;
		// Once a read succeeds, later calls skip the file and return false. After a failed read,
		// such as a missing file, the object in memory is kept and the next call tries again.
		if (!isInitialized) {
			System.out.println("Deserialize");
			try (FileInputStream fis = context.openFileInput(filename)) {
				ObjectInputStream is = new ObjectInputStream(fis);
				serializedObject = (T) is.readObject();
				is.close();
				isInitialized = true;
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public T getSerializedObject() {
		return serializedObject;
	}
}
