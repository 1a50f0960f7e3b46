/*
 * Builds four 40 by 40 images once, in the constructor, and keeps them in public fields; the
 * static IMAGES instance gives every caller the same set. One MlIconMaker is reused for all four
 * images, each built in its own block: clear(), setDimensions(40,40), setColor calls binding
 * characters to int values, exactly 40 setPixels rows of 40 characters, then createImage(this).
 * Because IMAGES is built when the class initializes, the whole constructor runs the first time
 * the class is used. The images are ready only after the constructor returns.
 */
package sellerio.awt;

import java.awt.Image;
import java.awt.Panel;

import mlsoft.mct.MlIconMaker;

/**
*<em>A set of images.</em>
*<p>
*This can be thought of as a collection of icons.
*Only one set is used throughout an applet.
**/
public class ImageSet2 extends Panel
{
/** shared instance of the image set **/
public static ImageSet2 IMAGES = new ImageSet2();

/**
 * Each field is assigned once, in the order animate, frame, flatframe, gouraud, and holds whatever
 * createImage returned. It is null until its block has run; any later reassignment by a caller is
 * visible through IMAGES to every other user.
 */
public Image animate, frame, flatframe, gouraud;

  /**
   * Runs the four blocks one after another. Each block depends only on the colors and rows it sets
   * itself after its own clear(), so the blocks can be reordered or edited separately. Adding an
   * image means adding a field and another such block.
   */
  public ImageSet2 () {
    // One maker serves all four blocks; its state carries from one block into the next unless
    // clear() resets it.
    MlIconMaker m = new MlIconMaker();
    // Needed at the start of every block: the same letter gets different values in different
    // blocks (for example 'B' here and 'B' in the next block), so earlier bindings must not carry
    // over.
    m.clear();
    // Forty wide and forty high: each setPixels string below has 40 characters and each block
    // passes 40 of them. If either size changes, the row count and every row's length must change
    // with it.
    m.setDimensions(40,40);
    // This block binds 28 characters, the 26 capital letters plus '[' and '/'. Every non-space
    // character in its rows has one of these bindings; the space character is never given a
    // setColor value in any block.
    m.setColor('U',-10053172);
    m.setColor('J',-16777148);
    m.setColor('[',-6710887);
    m.setColor('P',-16751002);
    m.setColor('N',-16777165);
    m.setColor('D',-7864320);
    m.setColor('X',-13408615);
    m.setColor('E',-10040065);
    m.setColor('R',-10066432);
    m.setColor('S',-6697780);
    m.setColor('K',-16737895);
    m.setColor('L',-16764058);
    m.setColor('B',-13395508);
    m.setColor('V',-10053223);
    m.setColor('Z',-10079488);
    m.setColor('T',-6710836);
    m.setColor('Q',-6711040);
    m.setColor('G',-16750951);
    m.setColor('Y',-26368);
    m.setColor('H',-10040116);
    m.setColor('O',-13434829);
    m.setColor('F',-6697729);
    m.setColor('M',-10092442);
    m.setColor('W',-3355444);
    m.setColor('C',-16737844);
    m.setColor('I',-16764007);
    m.setColor('A',-4473925);
    m.setColor('/',-13395559);
    
    // One call per row, 40 in all. Each character picks the value bound to it above, so an edit to
    // a row must keep its length at 40 and use only bound characters or the space.
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                    AAA                 ");
    m.setPixels("                   AA  AAAAA     A      ");
    m.setPixels("                   A   A   AA   AA      ");
    m.setPixels("                   A      BBCCC A  D    ");
    m.setPixels("                A  A    BEFEBCCGG DDD   ");
    m.setPixels("                AA A   CBFFFHBCGIDDDD   ");
    m.setPixels("                 A  A CCBEFFHCGDDDDD    ");
    m.setPixels("                 AA AGGCCBHHBCDDDDDJ    ");
    m.setPixels("                  AA IIGKCCCCDDDDDLJ    ");
    m.setPixels("           MM      AAIIIGGCCDDDDDILJJ   ");
    m.setPixels("           MMN      GIIIIIGDDDDDIILJJ   ");
    m.setPixels("           MMN      GIIIIIDDDDDIIILJJ   ");
    m.setPixels("           MMNO     GGGIIDDDDDIIILJJJ   ");
    m.setPixels("           MMNO     PGGGDDDDDIIIILJNJ   ");
    m.setPixels("           MMNOQQQQ JJLDDDDDGGILLJNNJ   ");
    m.setPixels("           MMNOQQQQR NDDDDDLLLLJJNNN    ");
    m.setPixels("    CC     MMNOQQQQRRDDDDDSSSSTSCNNJ    ");
    m.setPixels("    CCL    MMNOQQQQRDDDDDS  SSUUUCJ     ");
    m.setPixels("    CCL    MMNOQQQQDDDDDS   SSUUUVA     ");
    m.setPixels("    CCL    MMNOQQQDDDD SSW  SSUUUXXW    ");
    m.setPixels("    CCLYYY MMNOQQDDDD SSSSSSSUUUUXPV    ");
    m.setPixels("    CCLYYYZMMNOQDDDD  SSSSSSUUUUUXLX    ");
    m.setPixels("    CCLYYYZMMNODDDD   SSSUUUUUUUVXLL    ");
    m.setPixels("    CCLYYYZMMNDDDDQ   SSUUUUUUUUXGLL    ");
    m.setPixels("    CCLYYYZMMDDDDQQ   SSUUUUUUVXGLLP    ");
    m.setPixels("    CCLYYYZMDDDDQQQ   UVVVUUVXXGLLLX    ");
    m.setPixels("    CCLYYYZDDDDQQQQ   SXPXXVXGLLLLPA    ");
    m.setPixels("    CCLYYYDDDD QQQQ    [LLPXPLLLLLV     ");
    m.setPixels("    CCLYYDDDD  QQQQ     [PLPPLLLPV      ");
    m.setPixels("    CCLYDDDDM  QQQQ      A/XPLX/A       ");
    m.setPixels("    CCLDDDDMM  QQQQ                     ");
    m.setPixels("    CCDDDD MM  QQQQ                     ");
    m.setPixels("    CDDDDY MM  QQQQ                     ");
    m.setPixels("    DDDD                                ");
    m.setPixels("     DD                                 ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    // Turns the rows just given into the first image; this panel is passed as the argument, which
    // is one use of ImageSet2 being a Panel.
    animate=m.createImage(this);
    
    // Second block: reset the maker and set the size again before any new colors or rows, exactly
    // as in the first block.
    m.clear();
    m.setDimensions(40,40); 
    // Only three characters are bound here, and the rows below use only 'A', 'B', 'C' and the
    // space, so this block's bindings cover everything its rows contain.
    m.setColor('B',-16776961);
    m.setColor('C',-16777131);
    m.setColor('A',-16737844);
    // Forty rows of 40 characters again; the first two and last four rows hold only spaces but
    // must still be passed so the height stays 40.
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                   AB                   ");
    m.setPixels("                BBAAAAB                 ");
    m.setPixels("             BBB B AA ABAA              ");
    m.setPixels("           BBB  B B  B BB AB            ");
    m.setPixels("          B B   B A  B B B  A           ");
    m.setPixels("         B B   B  A  B  A B  A          ");
    m.setPixels("        B B    B  A  B  B  B  A         ");
    m.setPixels("       B A    A   B  B   A  A  A        ");
    m.setPixels("       B A    B  B    B  A  B  B        ");
    m.setPixels("      B  B    B  B    B  B  B   A       ");
    m.setPixels("     A  A     B  A    B  B   A  AA      ");
    m.setPixels("     A  A    B   A    B   A  B   B      ");
    m.setPixels("     B  B    B   A    B   A  B   A      ");
    m.setPixels("    B  B     B   A    B   A   A   B     ");
    m.setPixels("    B  B     B   A    B   A   B   A     ");
    m.setPixels("    B  B   CCBCCCACCCCBCCCB   B   A     ");
    m.setPixels("    B CBCCC  B   A    B   BCCCBC  B     ");
    m.setPixels("    BC B     B   A    B   B   B CCB     ");
    m.setPixels("   BB  B     B   B    B   B   B   B     ");
    m.setPixels("    BB B     B   B    B   B   B AAB     ");
    m.setPixels("    B BBBBB  B   B    B   AAAAAA  B     ");
    m.setPixels("    B  B   BBAAAAAAAAAAAAAA   B   C     ");
    m.setPixels("     B  B    B   B    B   B  B   B      ");
    m.setPixels("     B  B    B   B    B   B  B   B      ");
    m.setPixels("     B  B     B  B    B  B   B   C      ");
    m.setPixels("      B  B    B  B    B  B  B   C       ");
    m.setPixels("       B B    B   B  B   B  B  B        ");
    m.setPixels("       B B    B   B  B   B  B  C        ");
    m.setPixels("        B B    B  B  B  B  B  C         ");
    m.setPixels("         B B   B  B  B  B B  C          ");
    m.setPixels("          B B   B B  B B B  C           ");
    m.setPixels("           BBB  B  BB  BB BB            ");
    m.setPixels("             BBB B BB BBBB              ");
    m.setPixels("                BBBBBBB                 ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    // Stored in frame; the maker is reused at once for the next block, so the first two images
    // must be created before it is cleared again.
    frame=m.createImage(this);

    // Third block, with its own clear() and setDimensions(40,40) so no binding or row from the
    // second block leaks in.
    m.clear();
    m.setDimensions(40,40); 
    // Seven characters are bound here; the rows below use 'B' through 'G' and the space.
    m.setColor('D',-16730790);
    m.setColor('C',-16776961);
    m.setColor('E',-15174904);
    m.setColor('B',-16737074);
    m.setColor('F',-7536896);
    m.setColor('A',-2171170);
    m.setColor('G',-16777134);
    
    // Forty rows of 40 characters; the first two and last four rows hold only spaces.
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                   BC                   ");
    m.setPixels("                CCBBBBC                 ");
    m.setPixels("             CCCDCDBBDBCBB              ");
    m.setPixels("           CCCEECDCDDCDCCDBC            ");
    m.setPixels("          CECEEECDBDDCDCDCFFB           ");
    m.setPixels("         CECEEECDDBDDCDDBDCFFB          ");
    m.setPixels("        CECEEEECDDBDDCDDCDDCFFB         ");
    m.setPixels("       CEBEEEEBDDDCDDCDDDBDDBFFB        ");
    m.setPixels("       CEBEEEECDDCDDDDCDDBDDCFFC        ");
    m.setPixels("      CEECEEEECDDCDDDDCDDCDDCFFFB       ");
    m.setPixels("     BEEBEEEEECDDBDDDDCDDCDDDBFFBB      ");
    m.setPixels("     BEEBEEEECDDDBDDDDCDDDBDDCFFFC      ");
    m.setPixels("     CEECEEEECDDDBDDDDCDDDBDDCFFFB      ");
    m.setPixels("    CEECEEEEECDDDBDDDDCDDDBDDDBFFFC     ");
    m.setPixels("    CEECEEEEECDDDBDDDDCDDDBDDDCFFFB     ");
    m.setPixels("    CEECEEEGGCGGGBGGGGCGGGCDDDCFFFB     ");
    m.setPixels("    CEGCGGGEECDDDBDDDDCDDDCGGGCGFFC     ");
    m.setPixels("    CGECEEEEECDDDBDDDDCDDDCDDDCFGGC     ");
    m.setPixels("   CCEECEEEEECDDDCDDDDCDDDCDDDCFFFC     ");
    m.setPixels("    CCECEEEEECDDDCDDDDCDDDCDDDCFBBC     ");
    m.setPixels("    CECCCCCEECDDDCDDDDCDDDBBBBBBFFC     ");
    m.setPixels("    CEECEEECCBBBBBBBBBBBBBBDDDCFFFG     ");
    m.setPixels("     CEECEEEECDDDCDDDDCDDDCDDCFFFC      ");
    m.setPixels("     CEECEEEECDDDCDDDDCDDDCDDCFFFC      ");
    m.setPixels("     CEECEEEEECDDCDDDDCDDCDDDCFFFG      ");
    m.setPixels("      CEECEEEECDDCDDDDCDDCDDCFFFG       ");
    m.setPixels("       CECEEEECDDDCDDCDDDCDDCFFC        ");
    m.setPixels("       CECEEEECDDDCDDCDDDCDDCFFG        ");
    m.setPixels("        CECEEEECDDCDDCDDCDDCFFG         ");
    m.setPixels("         CECEEECDDCDDCDDCDCFFG          ");
    m.setPixels("          CECEEECDCDDCDCDCFFG           ");
    m.setPixels("           CCCEECDDCCDDCCDCC            ");
    m.setPixels("             CCCECDCCDCCCC              "); 
    m.setPixels("                CCCCCCC                 ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        "); 
    // Stored in flatframe, the third of the four fields to be filled.
    flatframe=m.createImage(this);      
    
    // Last block; same reset and size as the others.
    m.clear();
    m.setDimensions(40,40);
    // Fifteen characters are bound, 'A' through 'O', and the rows below use each of them at least
    // once.
    m.setColor('L',-8773603);
    m.setColor('I',-2684921);
    m.setColor('J',-5302249);
    m.setColor('H',-1628374);
    m.setColor('A',-4086620);
    m.setColor('E',-185302);
    m.setColor('M',-7436923);
    m.setColor('C',-5535094);
    m.setColor('B',-1141099);
    m.setColor('D',-830640);
    m.setColor('O',-14680064);
    m.setColor('K',-2418666);
    m.setColor('G',-520180);
    m.setColor('F',-713192);
    m.setColor('N',-12251637);
    // Forty rows again: the first seven and the last nine rows hold only spaces, and the marked
    // area lies in the 24 rows between them. All 40 rows are still needed so the height matches
    // setDimensions.
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                 ABBCC                  ");
    m.setPixels("               DEFGGGHHHC               ");
    m.setPixels("             BFEFFFFGGIIHJC             ");
    m.setPixels("            DFFFFFFFFGKIIJLM            ");
    m.setPixels("           DFFFEEEEFFKKIJJLLM           ");
    m.setPixels("          DFFFEDDDDEFFKIJJLLLM          ");
    m.setPixels("          FFFFDB BDEFKIJJJLLNL          ");
    m.setPixels("         DFGFEDB  DEHKIJJJLNNLM         ");
    m.setPixels("         FGFFEDDBDDHHKJJJJLNNOL         ");
    m.setPixels("        AFGGFFEDDDHHKJJJJLNNNOL         ");
    m.setPixels("        AIGGGFFFFHHKKJJJLLNNOOLC        ");
    m.setPixels("        CIIIKKKKKKKKJJJLLNNNOOOM        ");
    m.setPixels("        CIIIIIKKIJJJJJLLNNNOOOOM        ");
    m.setPixels("        AHIIIIJJJJJJJLLNNNOOOOLC        ");
    m.setPixels("         JJJJJJJJJJLLLLNNOOOOOL         ");
    m.setPixels("         JJJJJJJJLLLLLNNOOOOOOL         ");
    m.setPixels("         CLLLLLLLLNNNNNOOOOOOLM         ");
    m.setPixels("          LLLLLNNNNNNNOOOOOOOL          ");
    m.setPixels("          MLNNNNNNNNOOOOOOOOLM          ");
    m.setPixels("           MLNNNOOOOOOOOOOOLM           ");
    m.setPixels("            MLOOOOOOOOOOOOLM            ");
    m.setPixels("             MLLOOOOOOOOLLM             ");
    m.setPixels("               MLLLOOLLLM               ");
    m.setPixels("                  CMCC                  ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    m.setPixels("                                        ");
    // Stored in gouraud; once it is assigned, all four fields are set and the constructor ends.
    gouraud=m.createImage(this);    
  }
}
