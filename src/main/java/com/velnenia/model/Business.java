/*
 * Groups business items into twenty-six separate lists held in fields named A through Z. Each list
 * has a getter and setter that store and return the list reference unchanged. Nothing here fills,
 * sorts or checks the lists, and nothing links one list to another, so an item can sit in several
 * lists or in none.
 */
package com.velnenia.model;

import java.util.List;

public class Business {
	/**
	 * Every list field starts as null, so a reader must null-check a letter's list before
	 * iterating it; a letter whose setter was never called yields null, not an empty list.
	 */
	private List<BusinessItem> A;
	private List<BusinessItem> B;
	private List<BusinessItem> C;
	private List<BusinessItem> D;
	private List<BusinessItem> E;
	private List<BusinessItem> F;
	private List<BusinessItem> G;
	private List<BusinessItem> H;
	private List<BusinessItem> I;
	private List<BusinessItem> J;
	private List<BusinessItem> K;
	private List<BusinessItem> L;
	private List<BusinessItem> M;
	private List<BusinessItem> N;
	private List<BusinessItem> O;
	private List<BusinessItem> P;
	private List<BusinessItem> Q;
	private List<BusinessItem> R;
	private List<BusinessItem> S;
	private List<BusinessItem> T;
	private List<BusinessItem> U;
	private List<BusinessItem> V;
	private List<BusinessItem> W;
	private List<BusinessItem> X;
	private List<BusinessItem> Y;
	private List<BusinessItem> Z;
	
	public List<BusinessItem> getA() {
		return A;
	}
	/**
	 * Setter parameters are lower-case letters and the fields are upper case, so the plain
	 * assignment A = a needs no this prefix. The same pattern holds for all twenty-six setters.
	 */
	public void setA(List<BusinessItem> a) {
		A = a;
	}
	/**
	 * Each getter returns the stored list itself, not a copy, so adding to the result of getB
	 * changes what this object holds.
	 */
	public List<BusinessItem> getB() {
		return B;
	}
	public void setB(List<BusinessItem> b) {
		B = b;
	}
	public List<BusinessItem> getC() {
		return C;
	}
	public void setC(List<BusinessItem> c) {
		C = c;
	}
	public List<BusinessItem> getD() {
		return D;
	}
	public void setD(List<BusinessItem> d) {
		D = d;
	}
	public List<BusinessItem> getE() {
		return E;
	}
	public void setE(List<BusinessItem> e) {
		E = e;
	}
	public List<BusinessItem> getF() {
		return F;
	}
	public void setF(List<BusinessItem> f) {
		F = f;
	}
	public List<BusinessItem> getG() {
		return G;
	}
	public void setG(List<BusinessItem> g) {
		G = g;
	}
	public List<BusinessItem> getH() {
		return H;
	}
	public void setH(List<BusinessItem> h) {
		H = h;
	}
	public List<BusinessItem> getI() {
		return I;
	}
	public void setI(List<BusinessItem> i) {
		I = i;
	}
	public List<BusinessItem> getJ() {
		return J;
	}
	public void setJ(List<BusinessItem> j) {
		J = j;
	}
	public List<BusinessItem> getK() {
		return K;
	}
	public void setK(List<BusinessItem> k) {
		K = k;
	}
	public List<BusinessItem> getL() {
		return L;
	}
	public void setL(List<BusinessItem> l) {
		L = l;
	}
	public List<BusinessItem> getM() {
		return M;
	}
	public void setM(List<BusinessItem> m) {
		M = m;
	}
	public List<BusinessItem> getN() {
		return N;
	}
	public void setN(List<BusinessItem> n) {
		N = n;
	}
	public List<BusinessItem> getO() {
		return O;
	}
	public void setO(List<BusinessItem> o) {
		O = o;
	}
	public List<BusinessItem> getP() {
		return P;
	}
	public void setP(List<BusinessItem> p) {
		P = p;
	}
	public List<BusinessItem> getQ() {
		return Q;
	}
	public void setQ(List<BusinessItem> q) {
		Q = q;
	}
	public List<BusinessItem> getR() {
		return R;
	}
	public void setR(List<BusinessItem> r) {
		R = r;
	}
	public List<BusinessItem> getS() {
		return S;
	}
	public void setS(List<BusinessItem> s) {
		S = s;
	}
	public List<BusinessItem> getT() {
		return T;
	}
	public void setT(List<BusinessItem> t) {
		T = t;
	}
	public List<BusinessItem> getU() {
		return U;
	}
	public void setU(List<BusinessItem> u) {
		U = u;
	}
	public List<BusinessItem> getV() {
		return V;
	}
	public void setV(List<BusinessItem> v) {
		V = v;
	}
	public List<BusinessItem> getW() {
		return W;
	}
	public void setW(List<BusinessItem> w) {
		W = w;
	}
	public List<BusinessItem> getX() {
		return X;
	}
	public void setX(List<BusinessItem> x) {
		X = x;
	}
	public List<BusinessItem> getY() {
		return Y;
	}
	public void setY(List<BusinessItem> y) {
		Y = y;
	}
	public List<BusinessItem> getZ() {
		return Z;
	}
	/**
	 * Z is the last of the fields. Adding another group means adding a field plus both accessors,
	 * because no map or array backs these lists.
	 */
	public void setZ(List<BusinessItem> z) {
		Z = z;
	}
}
