// Stand-in for the banner ad SDK's ad request, and its builder a_2.
package E5;

public class e_2 {
    public final String adUnit;
    public final E5.a_2 size;

    private e_2(String adUnit, E5.a_2 size) {
        this.adUnit = adUnit;
        this.size = size;
    }

    public static class a_2 {
        private final e_2 request;

        public a_2(String adUnit, E5.a_2 size) {
            request = new e_2(adUnit, size);
        }

        public e_2 t() {
            return request;
        }
    }
}
