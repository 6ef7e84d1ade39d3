/*
 * Runs the hydration self-check with standard output captured, which must be exactly success once
 * trimmed. It also checks that a member and a named member with the same id are unequal both ways.
 */
package org.misanor.tee.hydration.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void selfCheckPrintsSuccess() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(new String[0]);
        } finally {
            // Restores System.out even when main throws, so later tests print normally.
            System.setOut(out);
        }
        assertEquals("success", printed.toString().trim());
    }

    @Test
    void memberAndNamedMemberWithOneIdAreUnequalBothWays() {
        final Member member = Member.memberFactory(7);
        final NamedMember namedMember = NamedMember.namedMemberFactory(7, "seven");
        // Both directions are checked, since equals must be symmetric and a subclass could match
        // one way only.
        assertFalse(member.equals(namedMember));
        assertFalse(namedMember.equals(member));
    }
}
