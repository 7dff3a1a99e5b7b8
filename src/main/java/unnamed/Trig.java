package unnamed;

// What CLDC's Math lacks
public final class Trig {

    // arc cosine, within 7e-5 radians (Abramowitz and Stegun 4.4.45)
    public static double acos(double x) {
        double a = Math.abs(x);
        double result = Math.sqrt(1.0 - a) * (1.5707288 + a * (-0.2121144 + a * (0.0742610 - 0.0187293 * a)));
        return x < 0.0 ? Math.PI - result : result;
    }
}
