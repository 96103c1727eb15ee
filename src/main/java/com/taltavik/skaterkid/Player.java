/*
 * Moves and animates the player entity frame by frame, using tile queries against world.e_3 to
 * decide falling, landing, slope riding and death. q() runs moveForward, moveVertically,
 * snapToSlope, scrollHorizontally, scrollVertically and updateSpeed in that order, and once A.f
 * equals h.i it runs only d(). Collisions with other entities arrive through a(p), while a(float),
 * h() and j() start jumps, stunts, pushes and knock-ups that change z.b, grounded and the pose in
 * A. The static fields (dead, shiftX/shiftY, stuntCounter, hat and skin, instance) are shared
 * game-wide and cleared by c(). The constructor must run before a() and q(), since it builds A and
 * D, which every later step reads.
 */
package com.taltavik.skaterkid;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.taltavik.riextensions.admanager.AdManager;

public class Player extends com.taltavik.a.p {

    /**
     * Refreshed at the start of each q() from whether A.f equals h.i, so it lags at most one frame
     * behind i(); static so callers can read it without a Player, and c() clears it.
     */
    public static boolean dead;

    /**
     * Horizontal scroll applied to the world this frame; scrollHorizontally resets it to 0 every
     * frame and i() zeroes it on death.
     */
    public static int shiftX;
    /**
     * Vertical scroll applied this frame by scrollVertically: positive when the view moves down,
     * negative when it moves up, 0 otherwise.
     */
    public static int shiftY;
    /**
     * Multiplies the horizontal step in moveForward(), d() and e().
     */
    float speedMultiplier = 1;
    public byte flagByte;

    public float speed; // Player's current speed
    /**
     * Passed as the lower bound to ag.c at the end of updateSpeed; a() sets 0, a jump or push sets
     * 6, and o.q_2 mode sets 12.
     */
    public int minSpeed; // Minimum speed
    /**
     * Second chances granted against 303 entities when h.W is set; once this reaches 1 the next
     * such hit calls i().
     */
    public int secondChances;

    /**
     * Keeps the landing sound v.a(h.K) to one play per landing; onLandingCheck clears it once the
     * probe tile leaves the landing tile kinds.
     */
    public boolean landingSoundPlayed;

    public static int pendingHatIndex = -1; // Index of the hat to use on the next spawn, -1 for the saved one
    public static int pendingSkinIndex = -1; // Same for the skin
    public static HatSkin currentHat;
    public static Skin currentSkin;
    private boolean safeLanding; // False when terrain is close below the ramp, no stunt then
    /**
     * Started in q() while boosting and world.u_2 hold; when its b() reports true, boosting ends
     * and d() is called on it.
     */
    ac invincibleTimer;
    /**
     * Only used for ab.g tiles: the first frame on one records lastTimeMs and returns, so the 2000
     * slowdown counts from arrival.
     */
    boolean timerStarted = false;
    /**
     * Reset to 14 by every constructor call.
     */
    public static float jumpForce = 14f;
    /**
     * Armed by each jump and by j(); the first grounded frame on an ab.f or ab.g tile then costs
     * one unit of speed and disarms it.
     */
    private boolean penaltyArmed = false;
    /**
     * Cleared when a stunt starts in a(float) and set again when a(int) receives a stunt pose
     * event; moveVertically needs it to leave a stunt pose for h.o or h.p_2.
     */
    private boolean jumpEnabled = true;
    private boolean knockedBack = false; // Set by j(), cleared on landing
    private boolean bouncePending = false; // Set by a jump from the start pose, cleared on landing
    /**
     * Starts as h.aa but c() sets it to 1; moveVertically uses it, at half strength, only in stunt
     * poses or h.o, and every other pose gains a fixed 0.5.
     */
    public static float gravity = h.aa;
    private boolean airControlLocked = false; // Blocks the landing pose on ramps while set
    ab groundTile; // Tile just above the player's feet
    /**
     * Scratch tile that moveForward, moveVertically and updateSpeed each overwrite before reading,
     * so its value never carries meaning across methods.
     */
    private ab probeTile;
    /**
     * f() increments this before the switch and wraps it after 5, so the first stunt uses case 1
     * and the seventh uses case 0.
     */
    private int comboIndex = 0; //   Track which trick I did last
    /**
     * Loaded from platform storage with default "0"; Integer.parseInt throws NumberFormatException
     * if the stored text is not a whole number.
     */
    public static int stuntCounter = Integer.parseInt(com.taltavik.platform.v.a("global stunt counter", "0")); //increases when stunt is performed
    public static int stuntsThisRun = 0;
    /**
     * Records o.b at the first stunt of a run; the l.e call in f() needs ten or more stunts while
     * o.b still equals it.
     */
    private static int levelId = 0;
    private static Player instance; // Current player, used by k()
    private ag world;
    /**
     * Written by findSurfaceAt: true when the column height is 0 on an ab.b tile; snapToSlope then
     * drops the player 4 lower and switches to h.h.
     */
    boolean nearLedge;
    float tiltAngle; // Slope angle passed to the landing effect
    /**
     * Set when landing on a 307/308 entity; while set, moveVertically skips the switch to h.o and
     * the ramp guide, and onLandingCheck keeps landingSoundPlayed.
     */
    public boolean hitObstacle;


    /**
     * Timestamp from p.d() that throttles speed changes in updateSpeed; a() and every successful
     * push reset it.
     */
    private long lastTimeMs;
    /**
     * Set by a() at run start and cleared when invincibleTimer's b() reports true.
     */
    public boolean boosting;
    private boolean stuntStarted; // Set once a stunt has started in the air
    public boolean grounded; // True while the player stands on ground
    private boolean pendingLand;
    private boolean bonusRoll; // Random flag set on each jump
    public int jumpsSinceLanding; // Jumps since the last landing
    public boolean died;
    public boolean facingRight;
    int turnAngle;    // Slope angle applied to the horizontal velocity


    /**
     * Limits the snapToSlope error report to the first Throwable per Player, so a tile fault
     * repeating every frame is logged once.
     */
    private boolean crashReported = false;


    /**
     * Resets all static state for a new session and reloads the stored stunt counter. gravity
     * becomes 1 here, not h.aa as in its initializer.
     */
    public static void c() {
        stuntCounter = Integer.parseInt(com.taltavik.platform.v.a("global stunt counter", "0")); //increases when stunt is performed
        stuntsThisRun = 0;
        gravity = 1f;

        instance = null;
        currentHat = null;
        currentSkin = null;
        levelId = 0;
        shiftX = 0;
        shiftY = 0;
        dead = false;
    }

    /**
     * Resolves hat and skin before A is built so a(A.c.c, currentHat) can apply the hat to it;
     * registerTransitions also needs A. B and C are set before D is created with them.
     */
    public Player(ag world) {
        instance = this;
        // a(p) checks other entities' x_2 against 303, 307 and 308, and this sets the player's own
        // value.
        x_2 = 300;
        crashReported = false;
        this.world = world;

        // A pending index is used for one spawn only and then reset to -1, so the next spawn falls
        // back to l.r() and l.q().
        if (pendingHatIndex == -1) {
            currentHat = l.r();
        } else {
            currentHat = l.y.a(pendingHatIndex);
            pendingHatIndex = -1;
        }

        if (pendingSkinIndex == -1) {
            currentSkin = l.q();
        } else {
            currentSkin = l.x.a(pendingSkinIndex);
            pendingSkinIndex = -1;
        }



        b.a(currentSkin);
        A = new com.taltavik.a.ab(this, new com.taltavik.platform.r(this,
                b.cH,
                b.cI
        ));
        a(A.c.c,currentHat);
        registerTransitions();
        y_2 = new com.taltavik.a.y();
        z = new com.taltavik.a.y();
        // B and C are passed to D.a on every refresh of D in q(), moveVertically and snapToSlope.
        B = 60;
        C = 13;
        invincibleTimer = new ac(4.0f);
        stuntCounter = Integer.parseInt(com.taltavik.platform.v.a("global stunt counter", "0")); //increases when stunt is performed
        stuntsThisRun = 0;

        D = new com.taltavik.a.e(this, B, C);
        D.a(this, B, C);
        jumpForce = 14f;
    }

    /**
     * Registers 0.001f between each pair of named states, in both directions for _push and
     * _skating and from both of them to the two _slopedown states.
     */
    private void registerTransitions() {
        A.c.a("_skating", "_slopedown30", 0.001f);
        A.c.a("_skating", "_slopedown45", 0.001f);
        A.c.a("_push", "_slopedown45", 0.001f);
        A.c.a("_push", "_slopedown30", 0.001f);

        A.c.a("_push", "_skating", 0.001f);
        A.c.a("_skating", "_push", 0.001f);
    }

    /**
     * Slope poses, the set applyRampTilt assigns.
     */
    public boolean b(int state) {
        return (state == h.q
               || state == h.z
               || state == h.A
               || state == h.r
               || state == h.x
               || state == h.B
               || state == h.C
               || state == h.y);
    }

    /**
     * Exactly the six stunt poses f() assigns; moveVertically uses it to scale gravity and slow
     * falling, and a(int) uses it to re-enable jumps.
     */
    public boolean c(int state) {
        return (state == h.k
               || state == h.l
               || state == h.m
               || state == h.n
               || state == h.D
               || state == h.E);

    }

    /**
     * The four landing poses g() picks from; landing code checks it so a new landing pose isn't
     * picked while one is showing.
     */
    public boolean d(int state) {
        return (state == h.t
               || state == h.u
               || state == h.v
               || state == h.w);
    }

    /**
     * Resets per-run state for a fresh start. z.b = 3 makes the player start moving down,
     * lastTimeMs restarts the speed timers, and A starts in h.s, from which h() hops instead of
     * pushing.
     */
    public void a() {
        z.b = 3f; // vertical velocity
        minSpeed = 0;
        boosting = true;
        speed = minSpeed;
        tiltAngle = 0;
        jumpsSinceLanding = 0;
        airControlLocked = false;
        hitObstacle = false;
        grounded = false;
        secondChances = 0;
        stuntStarted = false;
        pendingLand = false;
        penaltyArmed = false;
        world.C = false;
        int x = l.a(world.e_3.b_3 + com.taltavik.a.o.c_3, world.e_3.d);
        world.d.b(x);
        A.a(h.s, false, 1);
        lastTimeMs = com.taltavik.platform.p.d();
        r.a();
    }


    /**
     * The order matters: vertical physics runs after the horizontal step, snapToSlope corrects the
     * result onto slopes, and scrolling then shifts the world by the final offset. D is refreshed
     * at the end so collision checks by others see this frame's position.
     */
    @Override
    public void q() {


        updateDeadFlag();
        if(boosting && world.u_2 && !invincibleTimer.a()){
            invincibleTimer.c();
        }

        if(invincibleTimer.b()){
            boosting = false;
            invincibleTimer.d();
        }
        if (A.f != h.i) {

            moveForward();
            // moveForward() may have killed the player or ended the run (p_2 set to 403). In either case
            // vertical physics is skipped for this frame.
            if (A.f == h.i|| world.p_2 == 403) {
                return;
            }


            moveVertically();
            if (A.f == h.i){
            }
            // Any Throwable from slope snapping is reported once with o.b, ag.f_2 and y_2, and the
            // frame goes on, so the player keeps running without the snap.
            try {
                snapToSlope();
            }catch (Throwable e){
                if (!crashReported) {


                    crashReported = true;
                    com.taltavik.platform.p.a("handleTileCrash:_" + o.b + "_mode_" + ag.f_2 + "_player Pos_" + y_2, e);


                }
            }
            scrollHorizontally();
            scrollVertically();
            updateSpeed();

        } else {
            // After death only the falling motion of d() runs; none of the tile checks apply.
            d();
        }

        D.a(this, B, C);
        try {
            A.a();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void updateDeadFlag() {
        if (A.f == h.i) {
            dead = true;
        } else {
            dead = false;
        }
    }


    @Override
    public void b(PolygonSpriteBatch batch) {
        com.taltavik.platform.r.a(batch, A.c.c);
    }


    /**
     * Handles contact with another entity and returns false in every case. entity.a(this) is
     * evaluated twice on the 303 path, once in each condition.
     */
    @Override
    public boolean a(com.taltavik.a.p entity) {
        if (A.f != h.i) {
            if (entity.x_2 == 303) {
                // Fatal when second chances are disabled (h.W false) or one has already been used;
                // otherwise the first hit is forgiven once.
                if (entity.a(this) && (!h.W || secondChances >= 1)) {
                    i();
                } else if (entity.a(this)) {
                    com.taltavik.a.q.b.a("Second Chance", 1000, new com.taltavik.a.y(ag.v_2.y_2.a,ag.v_2.y_2.b), new com.taltavik.a.y(0,7), true);
                    secondChances++;
                    // Retagging the entity to 9999 stops it matching 303 again, so one entity
                    // can't use up a second chance twice.
                    entity.x_2 = 9999;
                }

            } else if (entity.x_2 == 307 || entity.x_2 == 308) {
                // If D.b minus this frame's horizontal step z.a is below entity.D.a the contact is
                // fatal; otherwise the player is placed on the entity at entity.D.c - D.b()/2 + 1
                // and treated as landed.
                if (D.b - z.a < entity.D.a) {
                    com.taltavik.platform.e.a("DIE2");
                    i();
                } else {
                    y_2.b = entity.D.c - D.b() / 2.0f + 1;
                    if (!landingSoundPlayed) {
                        v.a(h.K);
                        world.c_3.a(y_2.a, D.d, world, A.f, tiltAngle);
                        landingSoundPlayed = true;
                    }
                    hitObstacle = true;
                    // Picks a fresh landing pose only if one of the four landing poses isn't
                    // already showing.
                    if (!d(A.f)) {
                        g();
                    }
                    grounded = true;
                    stuntStarted = false;
                    jumpsSinceLanding = 0;
                }
            }

        }
        return false;
    }

    /**
     * Events h.j, h.p_2 and h.s each return to pose h.h; an event for any stunt pose re-enables
     * jumping.
     */
    @Override
    public void a(int event) {

        if (event == h.j) {

            A.a(h.h, false, -1);

        }   else if (event == h.p_2) {
            A.a(h.h, false, -1);

        } else if (event == h.s) {
            A.a(h.h, false, -1);

        } else if (c(event)) {
            jumpEnabled = true;

        }

    }


    @Override
    public void a(int event, float speed, String text) {


    }
    /**
     * z.a is this frame's horizontal step and is only applied at the end if no tile ahead kills
     * the player. The first nonzero step from the start pose sets A.g to 1, after which h() no
     * longer allows its hop.
     */
    private void moveForward() {
        z.a = speed * speedMultiplier * com.taltavik.a.ag.b(turnAngle);
        if (z.a > 0 && A.f == h.s && A.g == 0) {
            A.g = 1;
        }

        // In o.q_2 mode the run ends once the player's left edge passes com.taltavik.a.o.d.
        // Setting p_2 to 403 also makes q() stop early.
        if (o.q_2 && y_2.a - A.b() / 2 > com.taltavik.a.o.d) {
            world.p_2 = 403;

            try{
                com.taltavik.riextensions.b.b.g();
            }catch (Exception e){
                e.printStackTrace();
            }


            com.taltavik.platform.p.b();
            world.s();
            world.w();


            return;
        }


        // Probes at the front edge moved by this frame's step, a quarter of D.b() below center.
        // Tile kinds m and s kill when grounded or rising (z.b < 0), p and t only when grounded,
        // ab.b kills in pose h.r, and e or y kill only when the feet tile is ab.f.
        ab aheadTile = world.e_3.b((y_2.a + D.a() / 2.0f) + z.a, y_2.b + D.b() / 4.0f);


        if (aheadTile != null && (ab.m(aheadTile) || ab.s(aheadTile))) {
            if (grounded) {

                com.taltavik.platform.e.a("DIE3");
                i();
                return;
            } else if (z.b < 0) {
                com.taltavik.platform.e.a("DIE11");
                i();

                return;
            }
        } else if (aheadTile != null && (ab.p(aheadTile) || ab.t(aheadTile))) {
            if (grounded) {
                com.taltavik.platform.e.a("DIE10");
                i();

                return;
            }

        } else if (aheadTile != null && ab.b(aheadTile.a) && A.f == h.r) {

            com.taltavik.platform.e.a("DIE8");
            i();

            return;
        } else if (aheadTile != null && (ab.e(aheadTile) || ab.y(aheadTile))) {

            probeTile = world.e_3.b(y_2.a, D.d);

            if (probeTile != null && ab.f(probeTile)) {
                com.taltavik.platform.e.a("DIE9");
                i();

                return;

            }
        }


        y_2.a += z.a;
    }

    /**
     * Adds gravity to z.b, caps it at 8, kills below o.c_3, then resolves the tile at the feet
     * ahead by half of z.b. Example: z.b 7.8 outside stunt poses gains 0.5 to 8.3 and is capped at
     * 8.
     */
    private void moveVertically() {
        if (c(A.f) || A.f == h.o) {
            z.b += gravity * 0.5f;
        } else {
            z.b += 0.5f;

        }
        if (z.b > 8.0f) {
            z.b = 8.0f;
        }
        // Falling past com.taltavik.a.o.c_3 always kills the player.
        if (D.c > com.taltavik.a.o.c_3) {
            com.taltavik.platform.e.a("DIE4");
            i();
            return;
        }
        // Probes half a step ahead so landings register a little before the feet reach the tile.
        probeTile = world.e_3.b(y_2.a, D.d + z.b / 2);
        // Tilt is zeroed each frame except in pose h.j over ab.x or ab.a tiles, where the push
        // angle from h() is kept.
        if (A.f != h.j) {
            E = tiltAngle = 0;
        }else{
            if(!ab.x(probeTile) && !ab.a(probeTile)){
                E = tiltAngle = 0;
            }
        }
        onLandingCheck(probeTile);

        if(c(A.f) && !ab.x(probeTile) && !ab.a(probeTile)&&!ab.d(probeTile)) {


        }
        // bouncePending and airControlLocked reflect the previous frame's grounded value, since
        // grounded is only updated below.
        if (grounded) {
            bouncePending = false;
            if(A.f == h.h){
                airControlLocked = false;
            }
        }

        // Airborne over an ab.x tile: stunt poses fall at a third of z.b (z.b 6 moves 2), others
        // at full speed. The switch to h.o is skipped in h.o, h.p_2, h.s, slope poses or after an
        // obstacle landing, and in a stunt pose it needs jumpEnabled.
        if (ab.x(probeTile)) {

            grounded = false;
            if (c(A.f)) {
                y_2.b += z.b / 3;
            } else {
                y_2.b += z.b;
            }
            if (A.f != h.o && A.f != h.p_2 && A.f != h.s && !b(A.f) && !hitObstacle) {
                if (!c(A.f) || (c(A.f) && jumpEnabled)) {
                    A.a(h.o, false, 1);
                }
            }


            hitObstacle = false;
        } else if (ab.a(probeTile) || ab.d(probeTile)) {
            y_2.b += z.b;

        } else if (ab.f(probeTile)) {

            if (A.f != h.j && A.f != h.p_2 && A.f != h.s && A.f != h.i && A.f != h.o) {
                A.a(h.h, false, -1);
            }
            if (A.f == h.o && z.b > 0) {
                A.a(h.p_2, false, 1);
            }
            grounded = true;
            jumpsSinceLanding = 0;
            stuntStarted = false;
            knockedBack = false;
            D.a(this, B, C);
            y_2.b = probeTile.b.b - D.b() / 2.0f;
        } else if (ab.m(probeTile)) {
            if (!d(A.f)) {
               g();

            }
            if (!landingSoundPlayed) {
                v.a(h.K);
                landingSoundPlayed = true;
            }
            world.c_3.a(y_2.a, D.d, world, A.f, tiltAngle);
            grounded = true;
            jumpsSinceLanding = 0;
            knockedBack = false;
            stuntStarted = false;
            y_2.b = probeTile.b.b - D.b() / 2.0f + l.b(0.5f);
            if(A.f == h.v){
                y_2.b += l.b(1.0f);
            }

        } else if (ab.s(probeTile)) {
            if (!d(A.f)) {
                v.a(h.K);
                world.c_3.a(y_2.a, D.d, world, A.f, tiltAngle);
                landingSoundPlayed = true;

              g();


            }
            grounded = true;
            jumpsSinceLanding = 0;
            knockedBack = false;
            stuntStarted = false;
            y_2.b = probeTile.b.b - D.b() / 2.0f + l.b(7, com.taltavik.a.af.i);
        } else if (ab.t(probeTile)) {

        } else if (ab.u(probeTile)) {
            y_2.b += z.b;
        }


        // Look one and two tiles below a ramp tile
        if (ab.x(probeTile)) {
            ab guideTile = world.e_3.b(y_2.a, D.d + z.b + com.taltavik.a.af.i);
            // Falling onto ground within one tile below an ab.x tile switches to h.p_2; it needs
            // jumpEnabled, no obstacle contact and z.b not negative. When two ramp tiles stack,
            // safeLanding depends on the tile two below; in every other case it keeps its last
            // value.
            if (!ab.x(guideTile) && (ab.f(guideTile)||ab.s(guideTile)||ab.m(guideTile)||ab.v(guideTile))
                    && A.f != h.p_2 && jumpEnabled && (!airControlLocked && !hitObstacle) &&
                    !(z.b < 0)) {
                A.a(h.p_2, false, 1);
            } else if (ab.x(guideTile)) {
                ab lookAhead = world.e_3.b(y_2.a, D.d + z.b + com.taltavik.a.af.i*2);
                if (!ab.x(lookAhead) && (ab.f(lookAhead)||ab.s(lookAhead)||ab.m(lookAhead)||ab.v(lookAhead))) {
                    safeLanding = false; // Terrain close below, no stunt
                } else {
                    safeLanding = true;
                }
            }
        }

        // D must reflect the new y_2 before the feet tile is read.
        D.a(this, B, C);

        // Final check on the tile exactly at the feet: v and t kill, r snaps the feet to its top,
        // and q survives only when the tile at (D.b, y_2.b) is k or l, which sets the height from
        // that tile.
        ab feetTile = world.e_3.b(y_2.a, D.d);
        if(ab.x(feetTile)) {
            return;
        }
        if (ab.v(feetTile)||ab.t(feetTile)) {
            com.taltavik.platform.e.a("DIE12");
            i();
            return;
        } else if (ab.r(feetTile)) {
            y_2.b = feetTile.b.b - D.b() / 2.0f;
            return;
        } else if (ab.q(feetTile)) {
            ab fd = world.e_3.b(D.b, y_2.b);
            if (fd != null && (ab.k(fd) || ab.l(fd))) {
                y_2.b = fd.b.b + com.taltavik.a.af.i - 1 - A.c() / 2;
            } else {
                com.taltavik.platform.e.a("DIE13");
                i();
                return;
            }
        }



    }

    /**
     * Once the probe is null or leaves the m, s and z tiles and ab.a, landingSoundPlayed is
     * cleared and world.z() and q.e = false run; this is skipped while hitObstacle is set. Outside
     * stunt poses v.b(h.P) runs every frame.
     */
    private void onLandingCheck(ab probeTile) {
        if (landingSoundPlayed && hitObstacle == false) {
            if (probeTile == null) {
                landingSoundPlayed = false;
                world.z();
                com.taltavik.a.q.e = false;
            } else if (!ab.m(probeTile) && !ab.s(probeTile) && !ab.z(probeTile) && !ab.a(probeTile.a)) {
                world.z();
                com.taltavik.a.q.e = false;
                landingSoundPlayed = false;
            }
        }


        if (pendingLand == true && A.f != h.j) {
            pendingLand = false;
        }
        if (!c(A.f)) {
            v.b(h.P);
        }
    }


    /**
     * Acts only on ab.a or ab.d tiles one pixel above D.d. A d tile kills when a q tile sits at
     * (D.b, y_2.b); otherwise it re-reads the same spot and goes on only if it still holds a or d.
     */
    private void snapToSlope() {
        D.a(this, B, C);
        groundTile = world.e_3.b(y_2.a, D.d - 1);
        if (groundTile == null) {
            return;
        }

        if (!ab.a(groundTile) && !ab.d(groundTile)) {
            return;
        } else if (ab.d(groundTile)) {
            ab fd = world.e_3.b(D.b, y_2.b);
            if (fd != null && ab.q(fd)) {
                com.taltavik.platform.e.a("DIE14");
                i();
               return;
            } else {
                groundTile = world.e_3.b(y_2.a, D.d - 1);
                if (groundTile == null || (!ab.a(groundTile) && !ab.d(groundTile))) {
                    return;
                }
            }
        }
        com.taltavik.a.y surface = findSurfaceAt(y_2.a, D.d - 1);
        // Snaps only when the player is below the surface; a player above it keeps falling. While
        // rising (z.b < 0) the snap happens but no ramp tilt or sound is applied.
        if (y_2.b > surface.b - A.c() / 2) {

            if (nearLedge) {
                A.a(h.h, false, -1);
                y_2.b = surface.b - A.c() / 2 + 4;
            } else {
                y_2.b = surface.b - A.c() / 2;
                if (z.b < 0) {
                    return;
                }
                if (A.f != h.j) {
                    applyRampTilt(groundTile);
                } else {
                    a(groundTile);
                }

                if (!landingSoundPlayed && (ab.o(groundTile) || ab.b(groundTile) || ab.c(groundTile) || ab.n(groundTile))) {
                    v.a(h.K);
                    world.c_3.a(y_2.a, D.d, world, A.f,
                            rampAngleOf(groundTile));



                    landingSoundPlayed = true;
                }

                // Extra downward offsets per ramp kind from l.b and A.c(), applied after the
                // surface snap.
                if (ab.j(groundTile)) {
                    y_2.b += l.b(10, A.c());
                } else if (ab.i(groundTile)) {
                    y_2.b += l.b(11, A.c());
                } else if (ab.k(groundTile)) {
                    y_2.b += l.b(3, A.c());
                } else if (ab.b(groundTile)) {

                    y_2.b += l.b(3, A.c());
                }
            }

            grounded = true;
            jumpsSinceLanding = 0;
            knockedBack = false;
            stuntStarted = false;
        }

        // A landing pose on b or o ramps is replaced with h.o, so the landing doesn't stay visible
        // there.
        if (d(A.f) && (ab.b(groundTile) || ab.o(groundTile))) {
            A.a(h.o, false, -1);
        }
    }


    /**
     * Reports whether the tile just above the feet is a ramp or landing kind; false when there is
     * no tile.
     */
    public boolean b() {
        groundTile = world.e_3.b(y_2.a, D.d - 1);

        if (groundTile == null) {
            return false;
        }

        if (ab.o(groundTile) || ab.b(groundTile) || ab.c(groundTile) || ab.n(groundTile) || ab.m(groundTile)|| ab.s(groundTile)|| ab.t(groundTile)) {
            return true;
        }


        return false;
    }


    /**
     * The checks run in order n, o, b, c, so the first matching kind gives the angle and any other
     * tile gives 0.
     */
    private float rampAngleOf(ab probeTile) {

        if (ab.n(probeTile)) {
            return -45;
        }

        if (ab.o(probeTile)) {
            return 45;
        }

        if (ab.b(probeTile)) {
            return 30;
        }

        if (ab.c(probeTile)) {
            return -30;
        }

        return 0;
    }


    /**
     * Converts screen x,y to world coordinates with the e_3.a and e_3.b_3 offsets, finds the cell
     * in layer 0 and looks up its height map with ag.b. When ag.b returns -1 it retries one pixel
     * higher.
     */
    private com.taltavik.a.y findSurfaceAt(float x, float y) {
        int x1 = (int) x;
        int y1 = (int) y;
        int worldX = world.e_3.a + x1;
        int worldY = world.e_3.b_3 + y1;

        com.taltavik.a.y surface;
        int id = com.taltavik.a.ag.b(ab.d, world.e_3.e_3[0][worldY / com.taltavik.a.af.i][worldX / com.taltavik.a.af.i]);
        if (id != -1) {
            // Cell origins back in screen coordinates; a column height of 0 gives a surface at the
            // cell's bottom edge, and af.i gives its top edge.
            int xFloor = ((worldX / com.taltavik.a.af.i) * com.taltavik.a.af.i) - world.e_3.a;
            int yFloor = ((worldY / com.taltavik.a.af.i) * com.taltavik.a.af.i) - world.e_3.b_3;

            int height = 0;
            try {
                // An out-of-range index is caught and logged with id and column, height stays 0,
                // and nearLedge keeps its previous value.
                height = ab.c[id][x1 - xFloor];


                nearLedge = false;
                // The non-short-circuit & evaluates ab.b even when height is nonzero; the result
                // is the same as with &&.
                if (height == 0 & ab.b(world.e_3.e_3[0][worldY / com.taltavik.a.af.i][worldX / com.taltavik.a.af.i])) {
                    nearLedge = true;
                }
            } catch (Exception ex) {

                com.taltavik.platform.e.a("HeightMaps[" + id + "][" + (x1 - xFloor) + "]");
                ex.printStackTrace();
            }

            surface = new com.taltavik.a.y();
            surface.a = x1;
            surface.b = yFloor + com.taltavik.a.af.i - height;

            // On w or e tiles with zero height and the player below that surface, it searches
            // again 4 pixels lower.
            if((ab.w(groundTile) || ab.e(groundTile)) && height == 0) {

                if(y_2.b > surface.b-A.c()/2) {
                    return findSurfaceAt(x, y + 4);
                }
            }
        } else {
            surface = findSurfaceAt(x1, y1 - 1);
        }

        return surface;
    }






    /**
     * In o.q_2 mode there is no horizontal scroll, and minSpeed 12 makes ag.c receive 12 as both
     * bounds. Otherwise any excess past l.a(30) moves into world scroll until the map end.
     * Example: y_2.a at the limit plus 7 gives shiftX 7, and the player returns to the limit.
     */
    private void scrollHorizontally() {



        shiftX = 0;

        int leftShiftLimit ;
        if(o.q_2){
            minSpeed = 12;
        }
        else{
            leftShiftLimit = l.a(30.0f);
            if (y_2.a > leftShiftLimit && world.e_3.a < world.e_3.c_3 - com.taltavik.a.o.d) {


                world.d.a(atLeastOne(speed / 2));
                shiftX = (int) (y_2.a - leftShiftLimit);
                y_2.a = leftShiftLimit;
                world.e_3.a(shiftX, 0.0f);
            }

        }


    }


    /**
     * Truncates toward zero but never returns 0: 3.7 gives 3, 0.9 gives 1, and -0.5 truncates to 0
     * and gives 1.
     */
    private int atLeastOne(float value) {
        int truncated = (int) value;
        return truncated == 0 ? 1 : truncated;
    }



    /**
     * Keeps y_2.b between l.b(30) and l.b(60) while the map can scroll. Example: 5 past the lower
     * border gives shiftY 5 and sets y_2.b back to the border, and 3 above the upper border gives
     * -3.
     */
    private void scrollVertically() {
        int upBorder = l.b(30.0f);
        int downBorder = l.b(60.0f);
        shiftY = 0;

        if (y_2.b > downBorder && world.e_3.b_3 < world.e_3.d - com.taltavik.a.o.c_3) {
            shiftY = (int) (y_2.b - downBorder);
            y_2.b = downBorder;
            world.d.a((float) shiftY);
            world.e_3.a(0.0f, shiftY);
        } else if (y_2.b < upBorder && world.e_3.b_3 > 0) {
            shiftY = (int) (y_2.b - upBorder);
            y_2.b = upBorder;
            world.d.a((float) shiftY);
            world.e_3.a(0.0f, shiftY);
        }
    }


    /**
     * Probes a full step ahead. Flat ab.f tiles lose 1 speed per 3000 of p.d() time, ab.h tiles
     * gain 2 per 1000, and ab.g tiles lose 2 per 2000 after a first frame that only starts the
     * timer. A pending jump penalty costs 1 more on landing.
     */
    private void updateSpeed() {
        probeTile = world.e_3.b(y_2.a, D.d + z.b);

        if (probeTile == null) {
            turnAngle = 0;
            timerStarted = false;
        } else if (ab.f(probeTile)) {
            turnAngle = 0;
            if ((com.taltavik.platform.p.d() - lastTimeMs) > 3000) {
                speed--;
                lastTimeMs = com.taltavik.platform.p.d();
            }
            if (penaltyArmed) {
                if (grounded) {
                    speed--;
                    penaltyArmed = false;
                    jumpsSinceLanding = 0;
                }
            }

            timerStarted = false;
        } else if (ab.h(probeTile)) {
            if ((com.taltavik.platform.p.d() - lastTimeMs) > 1000) {
                speed += 2;
                lastTimeMs = com.taltavik.platform.p.d();
            }
        } else if (ab.c(probeTile) || ab.n(probeTile)) {
            timerStarted = false;
        } else if (ab.g(probeTile)) {
            if (timerStarted == false) {
                lastTimeMs = com.taltavik.platform.p.d();
                timerStarted = true;
                // This early return also skips the ag.c call at the end for this frame.
                return;
            }
            if ((com.taltavik.platform.p.d() - lastTimeMs) > 2000) {
                speed -= 2;
                lastTimeMs = com.taltavik.platform.p.d();
            }
            if (penaltyArmed) {
                if (grounded) {
                    speed--;
                    penaltyArmed = false;
                    jumpsSinceLanding = 0;
                }
            }
        }

        speed = com.taltavik.a.ag.c(speed, minSpeed, 12.0f);
    }

    /**
     * Death fall: fixed horizontal step 6 and z.b gaining 0.5, applied before the cap, so one
     * frame can move 8.5. Below o.c_3, mode 602 restarts unless l.v_2 is 53, remaining lives
     * trigger the ad flow and world.p(), and otherwise p_2 becomes h.F; this repeats every frame
     * while it holds.
     */
    public void d()   {
        z.b += 0.5f;
        z.a = 6.0f;
        y_2.a += z.a * speedMultiplier;
        y_2.b += z.b;
        if (z.b > 8.0f) {
            z.b = 8.0f;
        }
        if (D.c > com.taltavik.a.o.c_3 && l.v_2 != 51) {
            if (ag.f_2 == 602) {
                if (l.v_2 != 53) {
                    world.r();
                    world.x();
                }
            } else if (o.d > 0) {
                com.taltavik.platform.e.a("showing ad on die after ad respawn player");
                if(AdManager.d("middle") && !l.z_2){
                    l.v_2 = 50;
                    l.K = true;
                    AdManager.b("middle");
                }
                if(!l.z_2)
                AdManager.a("middle");
                world.p();
            } else {
                world.p_2 = h.F;
            }
        }
    }

    /**
     * Same fall as d() without the l.v_2 53 check or the ad calls.
     */
    public void e(){

        z.b += 0.5f;
        z.a = 6.0f;
        y_2.a += z.a * speedMultiplier;
        y_2.b += z.b;
        if (z.b > 8.0f) {
            z.b = 8.0f;
        }
        if (D.c > com.taltavik.a.o.c_3 && l.v_2 != 51) {
            if (ag.f_2 == 602) {
                world.r();
                world.x();
            } else if (o.d > 0) {
                world.p();
            } else {
                world.p_2 = h.F;
            }
        }
    }
    /**
     * Airborne with at least h.S jumps since landing, this tries a stunt instead. It needs no
     * current stunt, no pending hop bounce, safeLanding, and z.b not below -10. Otherwise it jumps
     * again with z.b set to the parameter's negative, so up to h.S jumps can chain in the air.
     */
    public void a(float speed) {

        // Enough jumps without landing: perform a stunt instead
        if (grounded == false && jumpsSinceLanding >= h.S) {
            if (grounded || stuntStarted || bouncePending) {
                return;
            }
            if (!safeLanding) {
                return;
            }
            if(z.b < -10) {
                return;
            }
            f();

            v.a(h.P);
            stuntStarted = true;
            jumpEnabled = false;
            if (ag.f_2 == 602) {
                ag.a("+10", y_2.a, D.c, true);
            }
            return;
        }


        minSpeed = 6;

        // Uses the parameter, which shadows the speed field; the field itself is not changed.
        z.b = -speed;
        world.w = true;

        jumpsSinceLanding++;
        grounded = false;
        penaltyArmed = true;
        v.a(h.G);

        bonusRoll = false;

        if (com.taltavik.platform.p.b(2) == 1) {
            bonusRoll = true;
        }

        A.a(h.o, false, 1);

    }




    /**
     * Counts the stunt and picks the next of six poses in a fixed cycle. Example: comboIndex 5
     * becomes 6, wraps to 0, and plays h.k.
     */
    public void f() {
        stuntCounter++;
        stuntsThisRun++;
        if(stuntsThisRun == 1){
            levelId = o.b;
        }
        else if(stuntsThisRun >= 10 && levelId  == o.b){
            l.e("YOUR_ACHIEVEMENT_ID");
        }
        comboIndex++;
        if (comboIndex > 5) comboIndex = 0;
        switch (comboIndex) {
            case 0:
                A.a(h.k, false, 1);
                break;
            case 1:
                A.a(h.l, false, 1);
                break;
            case 2:
                A.a(h.m, false, 1);
                break;
            case 3:
                A.a(h.n, false, 1);
                break;
            case 4:
                A.a(h.D, false, 1);
                break;
            case 5:
                A.a(h.E, false, 1);
                break;
        }
    }

    /**
     * A result outside 0 to 3 from p.b(4) matches no case, and the pose stays unchanged.
     */
    public void g() {
        switch (com.taltavik.platform.p.b(4)) {
            case 0:
                A.a(h.t, false, -1);
                break;
            case 1:
                A.a(h.u, false, -1);
                break;
            case 2:
                A.a(h.v, false, -1);
                break;
            case 3:
                A.a(h.w, false, -1);
                break;
        }
    }

    /**
     * Pushing works only when grounded is set and the pose is not h.j. From the start pose h.s it
     * hops instead.
     */
    public void h() {
        if (!grounded || A.f == h.j)
            return;

        // Allowed from h.h, the slope poses h.r, h.A, h.q and h.z, or from h.s before the first
        // forward step.
        if (A.f == h.h || A.f == h.r|| A.f == h.A || A.f == h.q || A.f == h.z || (A.f == h.s && A.g == 0)) {

            speed += 2;
            minSpeed = 6;
            if (speed < minSpeed) {
                speed = minSpeed;
            }

            // On a slope the push stores a tilt (45, 30, -30 or -20, or 0 left from moveVertically
            // on h.h) for moveVertically to keep during h.j; from h.s it hops upward with z.b -6.
            if (A.f != h.s) {

                if (A.f == h.r) {
                    tiltAngle = 45;
                } else if (A.f == h.A) {
                    tiltAngle = 30;
                } else if (A.f == h.z) {
                    tiltAngle = -30;
                } else if (A.f == h.q) {
                    tiltAngle = -20;
                }

                A.a(h.j, false, 2);
            } else {

                v.a(h.G);
                z.b = -6.0f;

                bouncePending = true;
                grounded = false;


            }


            // Restarting the timer delays the next flat-ground speed loss by a full interval.
            lastTimeMs = com.taltavik.platform.p.d();
        }
    }

    /**
     * Runs only once, while A.f is not h.i, and never in o.q_2 mode. Lives drop by one unless h.V,
     * and the count is saved as text under h.ae, e.g. 3 becomes "2". z.b -6 gives the upward pop
     * of the death fall.
     */
    public void i() {
       if(A.f != h.i ) {
           if (o.q_2) {
               return;
           }

           com.taltavik.platform.e.a("----------------------------------DIE--------------------------------------------------");
           com.taltavik.platform.p.d(100);
           v.a(h.H);
           shiftX = 0;
           A.a(h.i, false, 1);
           z.b = -6.0f;
           died = true;
           if (!h.V) {
               o.d--;
           }
           com.taltavik.platform.v.b(h.ae, o.d + "");

           com.taltavik.platform.e.a("Lives reduced to: " + o.d);
       }
    }


    /**
     * j, i, k and l set both angles; n, o, b and c set only turnAngle and keep the earlier
     * tiltAngle. Other tiles leave both untouched, while updateSpeed zeroes turnAngle on flat or
     * missing tiles.
     */
    private void applyRampTilt(ab probeTile) {
        if (ab.j(probeTile)) {
            turnAngle = 30;
            tiltAngle = 25;
            A.a(h.q, false, -1);
        } else if (ab.i(probeTile)) {
            turnAngle = 45;
            tiltAngle = 45;
            A.a(h.z, false, -1);
        } else if (ab.k(probeTile)) {
            turnAngle = -30;
            tiltAngle = -25;
            A.a(h.A, false, -1);
        } else if (ab.l(probeTile)) {
            turnAngle = -45;
            tiltAngle = -45;
            A.a(h.r, false, -1);
        } else if (ab.n(probeTile)) {
            turnAngle = -45;
            A.a(h.x, false, -1);
        } else if (ab.o(probeTile)) {
            turnAngle = 45;
            A.a(h.y, false, -1);
        } else if (ab.b(probeTile)) {
            turnAngle = 30;
            A.a(h.C, false, -1);
        } else if (ab.c(probeTile)) {
            turnAngle = -30;
            A.a(h.B, false, -1);
        }
    }

    /**
     * Used during push pose h.j in place of applyRampTilt: tilt is ±30 or ±45 and E gets the
     * opposite sign, e.g. a j tile gives 30 and E -30; other tiles keep the earlier tilt.
     */
    public void a(ab tile) {
        if (ab.j(tile)) {
            tiltAngle = 30;
        } else if (ab.i(tile)) {
            tiltAngle = 45;
        } else if (ab.k(tile)) {
            tiltAngle = -30;
        } else if (ab.l(tile)) {
            tiltAngle = -45;
        }

        E = -tiltAngle;
    }

    /**
     * Strong upward launch of z.b -20 that also arms the jump penalty.
     */
    public void j() {
        knockedBack = true;
        z.b = -20;
        grounded = false;

        penaltyArmed = true;
        A.a(h.o, false, -1);
    }

    /**
     * False when no Player has been built since c() cleared instance.
     */
    public static boolean k() {
        return instance != null && instance.A.f == h.i;
    }



    /**
     * Switching on a null HatSkin throws NullPointerException.
     */
    public static void a(Skeleton skeleton, HatSkin skin) { //used to change the hats
        switch (skin) {
            case  NO_CAP :
                skeleton.a("z1", "z1");
                break;
            case  VOILET : skeleton.a("z1", "z2");
                break;
            case  RED : skeleton.a("z1", "z3");
                break;
            case  GREEN : skeleton.a("z1", "z4");
                break;
            case  YELLOW : skeleton.a("z1", "z5");
                break;
            case BLACK : skeleton.a("z1", "z6");
                break;
        }
    }

    /**
     * Each constant has its own case in a(Skeleton, HatSkin).
     */
    public enum HatSkin {
        NO_CAP,
        VOILET,
        RED,
        GREEN,
        YELLOW,
        BLACK,
    }

    /**
     * Held in currentSkin and passed to b.a before A is built.
     */
    public enum Skin {
        skin0,
        skin1,
        skin2,
        skin3,
        skin4,
        skin5,

    }
}
