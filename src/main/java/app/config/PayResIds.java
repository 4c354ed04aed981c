/*
 * Holds fixed integer resource ids for the payment dialog layout, cancel button and title.
 */
package app.config;

public final class PayResIds {


        public static final int dialogLayout  = 2131492899;

        public static final int dialogCancelButton=2131492930;

        public static final int dialogTitle=2131492931;
}
