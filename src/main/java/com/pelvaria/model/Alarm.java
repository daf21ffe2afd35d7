/*
 * Holds one alarm as a Serializable value object. Its fields line up by name with the columns of
 * the WoWo table, with the year through second columns folded into one Calendar. Of the two
 * constructors, one takes an id and one leaves it out.
 */
package com.pelvaria.model;

import java.io.Serializable;
import java.util.Calendar;

public class Alarm implements Serializable{
     /**
      * Stays 0 when the constructor without an id is used; getId then returns 0.
      */
     private int id;
     private Calendar calendar;
     /**
      * isOn, vibrate and shakeToDelay are Boolean wrappers, so they can hold null. Their getters
      * return the wrapper unchanged.
      */
     private Boolean isOn;
     private String label;
     private String ringtone;
     private Boolean vibrate;
     private int delayInSecs;
     private int type;
     private int repeat;
     private int category;
     private Boolean shakeToDelay;
     
     /*
      * 添加自定义构造函数时，默认构造函数覆盖
      */
     
     public Alarm(int id, Calendar calendar, Boolean isOn, String label, String ringtone,
             Boolean vibrate, int delayInSecs, int type, int repeat, int category, Boolean shakeToDelay) {
         this.id = id;
         this.calendar = calendar;
         this.isOn = isOn;
         this.label = label;
         this.ringtone = ringtone;
         this.vibrate = vibrate;
         this.delayInSecs = delayInSecs;
         this.type=type;
         this.repeat=repeat;
         this.category=category;
         this.shakeToDelay=shakeToDelay;
     }


     /**
      * Same as the first constructor except that id keeps its default of 0.
      */
     public Alarm(Calendar calendar, Boolean isOn, String label, String ringtone, Boolean vibrate,
                int delayInSecs, int type, int repeat,  int category,Boolean shakeToDelay) {
            this.calendar = calendar;
            this.isOn = isOn;
            this.label = label;
            this.ringtone = ringtone;
            this.vibrate = vibrate;
            this.delayInSecs = delayInSecs;
            this.type=type;
            this.repeat=repeat;
            this.category=category;
            this.shakeToDelay=shakeToDelay;
        }

    

     public int getId() {
            return id;
     }
      
     public void setType(int type){
         this.type=type;
     }

     public void setIsOn(Boolean isOn) {
         this.isOn = isOn;
     }
     
     public void setLabel(String label) {
         this.label = label;
     }
     
     /**
      * Stores the caller's Calendar reference itself, and getCalendar returns that same object.
      * Changes made through either reference therefore change this alarm's time.
      */
     public void setCalendar(Calendar calendar){
         this.calendar=calendar;
     }
     public Calendar getCalendar(){
         return calendar;
     }
     public void setVibrate(Boolean vibrate){
    	 this.vibrate=vibrate;
     }
     
     public Boolean getIsOn(){
         return isOn;
     }
     public String getLabel(){
         return label;
     }
     public String getRingtone(){
         return ringtone;
     }
     public Boolean getVibrate(){
         return vibrate;
     }
     public int getDelayInSecs(){
         return delayInSecs;
     }
     
     
     public int getType(){
         return type;
     }
     
     public int getRepeat(){
         return repeat;
     }

     /**
      * The repeat switch of the dated screens: on stores 1, off stores 0.
      */
     public void setRepeat(boolean repeat){
         // Collapses any earlier repeat value to 0 or 1. For example, a repeat of 62 given to the
         // constructor becomes 1 after setRepeat(true).
         this.repeat = repeat ? 1 : 0;
     }
     
     
     public int getCategory() {
         return category;
     }
     
     public Boolean getShakeToDelay() {
    	 return shakeToDelay; }


     /**
      * Embeds Calendar's own toString, which lists all of that object's internal fields.
      */
     public String toString() {
            return "WoWoClock [id=" + id + ", calendar=" + calendar + ", isOn=" + isOn + ", label="
                        + label + ", ringtone=" + ringtone + ", vibrate=" + vibrate + ", delayInSecs="
                        + delayInSecs + ", type=" + type + ", repeat=" + repeat + ", category="
                        + category + ", shakeToDelay=" + shakeToDelay 
                        + "]";
            }


}
