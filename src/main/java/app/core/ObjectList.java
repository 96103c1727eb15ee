/*
 * Thin wrapper that exposes its ArrayList directly, forwards each operation to it and iterates
 * through a Cursor built from the list's iterator.
 */
package app.core;

import java.util.ArrayList;

public class ObjectList<T> {
   public ArrayList<T> items;

   public ObjectList() {
      this.items = new ArrayList();
   }

   public ObjectList(int capacity) {
      this.items = new ArrayList(capacity);
   }

   public Cursor<T> iterator() {
      return new Cursor(this.items.iterator());
   }

   public T get(int index) {
      return this.items.get(index);
   }

   public void add(T item) {
      this.items.add(item);
   }

   public void removeAt(int index) {
      this.items.remove(index);
   }

   /**
    * Removes the first equal element; removeAt removes by position. Because T erases to Object, an
    * Integer element is still matched here by equality, not used as an index.
    */
   public void remove(T item) {
      this.items.remove(item);
   }

   public boolean contains(T item) {
      return this.items.contains(item);
   }

   public int size() {
      return this.items.size();
   }

   public <T> T[] toArray() {
      Object[] objects = this.items.toArray();
      String[] strings = new String[objects.length];
      System.arraycopy(objects, 0, strings, 0, objects.length);
      return (T[]) strings;
   }

   @Override
   public String toString() {
      return this.items.toString();
   }

   public void clear() {
      this.items.clear();
   }
}
