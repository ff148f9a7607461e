package com.ixrorex.btprinter;

/**
 * <p>
 * The Class PrinterInfo.
 * </p>
 */
public class PrinterInfo {

    /**
     * The state.
     */
    private int state = 1;

    /**
     * The voltage.
     */
    private int voltage = 1;

    /**
     * The temperature.
     */
    private int temperature = 1;

    /**
     * The paper.
     */
    private int paper = 1;

    /**
     * Gets the paper.
     *
     * @return the paper
     */
    public int getPaper() {
        return paper;
    }

    /**
     * Gets the state.
     *
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * Gets the temperature.
     *
     * @return the temperature
     */
    public int getTemperature() {
        return temperature;
    }

    /**
     * Gets the voltage.
     *
     * @return the voltage
     */
    public int getVoltage() {
        return voltage;
    }

    /**
     * Sets the paper.
     *
     * @param paper the new paper
     */
    public void setPaper(int paper) {
        // The read handler also writes 1 or 0 here depending on whether the reply text contains
        // "No Paper".
        this.paper = paper;
    }

    /**
     * Sets the state.
     *
     * @param state the new state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Sets the temperature.
     *
     * @param temperature the new temperature
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Sets the voltage.
     *
     * @param voltage the new voltage
     */
    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
