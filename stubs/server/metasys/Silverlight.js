// Stand-in for the 10.3.x Silverlight loader script; nothing reads its content.
