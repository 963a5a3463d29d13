// Stand-in for the B4X library DateUtils (b4j.example.dateutils): only the type name is used by the program.
package b4j.example;

public class dateutils {
}
