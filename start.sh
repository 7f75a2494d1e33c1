#!/usr/bin/env bash
# Builds the game, starts the community server stand-in on this machine (port 8765, as the JAD
# says) and runs the MIDlet in MicroEmulator's window, or without one when given --headless.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" server.CommunityServer 8765 stubs/community.txt &
trap 'kill $!' EXIT
main=org.microemu.app.Main
[ "${1:-}" = --headless ] && main="-Djava.awt.headless=true org.microemu.app.Headless"
java -cp "$cp" $main --appclassloader system --propertiesjad src/main/resources/GameMidlet.jad com.fenroto.client.GameMidlet
