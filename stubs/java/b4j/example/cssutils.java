// Stand-in for the B4X library CSSUtils (b4j.example.cssutils): only the type name is used by the program.
package b4j.example;

public class cssutils {
}
