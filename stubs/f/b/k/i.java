// Stand-in for androidx AppCompatActivity under its obfuscated name f.b.k.i: a plain f.k.a.e_2 (platform themes, no action-bar compat).
package f.b.k;

public class i extends f.k.a.e_2 {
}
