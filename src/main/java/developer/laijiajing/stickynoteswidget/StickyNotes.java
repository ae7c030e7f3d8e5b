/*
 * Plain data holder for one note row, mirroring the table's columns; Color is a code from 1 to 16,
 * Transparent 0 or 1, and Gravity left, center or right, as RVF and RecoveryActivity read them.
 */
package developer.laijiajing.stickynoteswidget;

public class StickyNotes {

	   int WidgetId;
	   String Notes,Gravity;
	   int Color,TextSize,Transparent;

	   public  int getWidgetId() {
	      return WidgetId;
	   }
	   public void setWidgetId(int i) {
	      WidgetId = i;
	   }
	   public  String getNotes() { return Notes; }
	   public void setNotes(String v) { Notes = v; }
	   public  int getColor() {  return Color;   }
	   public void setColor(int i) {  Color = i; }
	   public  int getTextSize() {  return TextSize;   }
	   public void setTextSize(int i) {  TextSize = i; }
	   public String getGravity() {  return Gravity; }
	   public void setGravity(String v) {  Gravity = v; }
	   public  int getTransparent() {  return Transparent;   }
	   public void setTransparent(int i) {  Transparent = i; }
}
