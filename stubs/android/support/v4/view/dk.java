// Stand-in for the support library's page-change listener: a(int) is told of a selected page.
package android.support.v4.view;

public class dk {
    public void a(int position) {
    }
}
