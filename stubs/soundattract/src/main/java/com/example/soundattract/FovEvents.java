// Stand-in for soundattract's FovEvents: the mod only checks that this class is present.
package com.example.soundattract;

public class FovEvents {}
