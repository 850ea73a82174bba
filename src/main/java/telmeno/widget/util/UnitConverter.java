/*
 * Converts between metric and imperial or US units with fixed factors. Most methods come in
 * inverse pairs where one multiplies by a factor and the other divides by it, so a round trip
 * returns the input apart from floating-point rounding. Every method is static and keeps no state.
 */
package telmeno.widget.util;

public class UnitConverter {

    public static double toKilometers(double meters) {
        return meters / 1000.0;
    }

    public static double toMeters(double kiloMeters) {
        return kiloMeters * 1000.0;
    }

    /**
     * 1.354948 is newton-metres per foot-pound, so 10 N·m gives about 7.38 ft·lb.
     */
    public static double toFootPounds(double newtonMeters) {
        return newtonMeters / 1.354948;
    }

    public static double fromFootPounds(double footPounds) {
        return footPounds * 1.354948;
    }

    /**
     * 1.6093 is kilometres per mile, so 60 mph gives 96.558 km/h.
     */
    public static double mphToKmh(double mph) {
        return mph * 1.6093;
    }

    public static double kmhToMph(double kmh) {
        return kmh / 1.6093;
    }

    /**
     * The down and up corrections scale by 1.34/1.36 and 1.36/1.34, so applying one after the
     * other returns the input; 136 goes down to 134.
     */
    public static double correctSpeedDown(double speed) {
        return speed * 1.34 / 1.36;
    }

    public static double correctSpeedUp(double speed) {
        return speed * 1.36 / 1.34;
    }

    public static double metersToFeet(double meters) {
        return meters * 3.2808399;
    }

    public static double feetToMeters(double feet) {
        return feet / 3.2808399;
    }

    public static double tonneToImperialTon(double tonneValue) {
        return tonneValue * 0.9842065;
    }

    public static double imperialTonToTonne(double imperialTonValue) {
        return imperialTonValue / 0.9842065;
    }

    /**
     * Example: 100 °C gives 100 * 1.8 + 32 = 212 °F, and fahrenheitToCelsius takes 212 back to
     * 100.
     */
    public static double celsiusToFahrenheit(double celsius) {
        return celsius * 1.8 + 32.0;
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32.0) / 1.8;
    }

    public static double milesToKm(double units) {
        return units * 1.6093;
    }

    public static double kmToMiles(double units) {
        return units / 1.6093;
    }

    /**
     * Same arithmetic as mphToKmh and milesToKm, so all three give the same result for any input.
     */
    public static double mphToKmhAlt(double units) {
        return units * 1.6093;
    }

    public static double kmhToMphAlt(double units) {
        return units / 1.6093;
    }

    public static double msToKmh(double units) {
        return units * 3600.0 / 1000.0;
    }

    public static double kmhToMs(double units) {
        return units * 1000.0 / 3600.0;
    }

    /**
     * 3.785412 is litres per US gallon, so 10 L gives about 2.642 gal.
     */
    public static double litresToGallons(double litres) {
        return litres / 3.785412;
    }

    public static double gallonsToLitres(double gallons) {
        return gallons * 3.785412;
    }

    public static double toFeet(double meters) {
        return meters * 3.2808399;
    }

    public static double fromFeet(double feet) {
        return feet / 3.2808399;
    }

    public static double kpaToInHg(double kpa) {
        return kpa * 0.2952999;
    }

    public static double inHgToKpa(double InHg) {
        return InHg / 0.2952999;
    }

    public static double pascalsToInchWater(double pascals) {
        return pascals * 0.0040146;
    }

    public static double inchWaterToPascals(double inchWater) {
        return inchWater / 0.0040146;
    }

    /**
     * 6.895 is kPa per psi, so 100 kPa gives about 14.50 psi.
     */
    public static double kpaToPsi(double kpa) {
        return kpa / 6.895;
    }

    public static double psiToKpa(double psi) {
        return psi * 6.895;
    }

    /**
     * Both directions compute 235 / x, which is its own inverse; 10 L/100 km gives 23.5 mpg, and
     * an input of 0 gives Infinity.
     */
    public static double lp100ToMpg(double lp100) {
        return 235.0 / lp100;
    }

    public static double mpgToLp100(double mpg) {
        return 235.0 / mpg;
    }

    /**
     * Multiplying by 3600 / 951.0193885 and its reverse undo each other; an input of 951.0193885
     * gives 3600.
     */
    public static double forwardSpeedCorrection(double speed) {
        return speed * 3600.0 / 951.0193885;
    }

    public static double reverseSpeedCorrection(double speed) {
        return speed * 951.0193885 / 3600.0;
    }

    public static double divideBy755(double speed) {
        return speed / 7.55987;
    }

    public static double multiplyBy755(double service) {
        return service * 7.55987;
    }

    /**
     * @return kilogram to pounds
     */
    public static double kgToPounds(double kilogram) {
        // Divides by 0.4536 kg per pound, so 1 kg gives about 2.205 lb.
        return kilogram / 0.4536;
    }

    /**
     * @return pounds to kilogram
     */
    public static double poundsToKg(double pounds) {
        return pounds * 0.4536;
    }

}
