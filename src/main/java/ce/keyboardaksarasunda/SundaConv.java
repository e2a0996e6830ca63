/*
 * Converts Sundanese text between Latin spelling and Sundanese script characters, in both
 * directions. The constructor fills two lookup maps once, and nothing here changes them
 * afterwards. toSunda lowercases Latin text, splits it into syllables with a regex, classifies
 * each match with a PAT_ code, and builds script from sundaUni. toLatin walks script text with
 * anchored regexes and reads latinUni. sundaKeyConv is a separate ordered replace chain, and the
 * two boolean helpers test whether a string holds script characters.
 */
package ce.keyboardaksarasunda;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SundaConv {
	/**
	 * Syllable-shape codes that toSunda uses to choose how to assemble a match. PAT_SILABA records
	 * that the previous step wrote a syllable, and PAT_LAIN records that it did not.
	 */
	static int 		PAT_V = 1,  
					PAT_VK=2,  
					PAT_KV=3, 
					PAT_KVK=4, 
					PAT_KRV=5, 
					PAT_KRVK=6, 
					PAT_SILABA=7, 
					PAT_LAIN=0; 

	/**
	 * Maps Latin keys to script text. Keys starting with "+" are dependent marks, uppercase vowels
	 * are standalone vowels and lowercase vowels are vowel signs. "a" maps to empty because a bare
	 * consonant already carries that vowel.
	 */
	private Map<String,String> sundaUni 	= new HashMap<>(); 
	/**
	 * Inverse lookup used by toLatin. The +O mark maps to empty, so a consonant with that mark
	 * reads back as the bare letter.
	 */
	private Map<String,String> latinUni 	= new HashMap<>(); 

	public SundaConv() {		
		sundaUni.put("+ng",	"\u1b80");	
		sundaUni.put("+r",	"\u1b81");	
		sundaUni.put("+h",	"\u1b82");	
		sundaUni.put("+O",	"\u1baa");	
		sundaUni.put("A",	"\u1b83");	
		sundaUni.put("I",	"\u1b84");	
		sundaUni.put("U",	"\u1b85");	
		sundaUni.put("É",	"\u1b86");	
		sundaUni.put("O",	"\u1b87");	
		sundaUni.put("E",	"\u1b88");	
		sundaUni.put("EU",	"\u1b89");	
		sundaUni.put("k",	"\u1b8a");	
		sundaUni.put("q",	"\u1b8b");	
		sundaUni.put("g",	"\u1b8c");	
		sundaUni.put("ng",	"\u1b8d");	
		sundaUni.put("c",	"\u1b8e");	
		sundaUni.put("j",	"\u1b8f");	
		sundaUni.put("z",	"\u1b90");	
		sundaUni.put("ny",	"\u1b91");	
		sundaUni.put("t",	"\u1b92");	
		sundaUni.put("d",	"\u1b93");	
		sundaUni.put("n",	"\u1b94");	
		sundaUni.put("p",	"\u1b95");	
		sundaUni.put("f",	"\u1b96");	
		sundaUni.put("v",	"\u1b97");	
		sundaUni.put("b",	"\u1b98");	
		sundaUni.put("m",	"\u1b99");	
		sundaUni.put("y",	"\u1b9a");	
		sundaUni.put("r",	"\u1b9b");	
		sundaUni.put("l",	"\u1b9c");	
		sundaUni.put("w",	"\u1b9d");	
		sundaUni.put("s",	"\u1b9e");	
		sundaUni.put("x",	"\u1b9f");	
		sundaUni.put("h",	"\u1ba0");	
		sundaUni.put("kh",	"\u1bae");	
		sundaUni.put("sy",	"\u1baf");	
		sundaUni.put("+ya",	"\u1ba1");	
		sundaUni.put("+ra",	"\u1ba2");	
		sundaUni.put("+la",	"\u1ba3");	
		sundaUni.put("a",	"");	
		sundaUni.put("i",	"\u1ba4");	
		sundaUni.put("u",	"\u1ba5");	
		sundaUni.put("é",	"\u1ba6");	
		sundaUni.put("o",	"\u1ba7");	
		sundaUni.put("e",	"\u1ba8");	
		sundaUni.put("eu",	"\u1ba9");	
		sundaUni.put("0",	"\u1bb0");	
		sundaUni.put("1",	"\u1bb1");	
		sundaUni.put("2",	"\u1bb2");	
		sundaUni.put("3",	"\u1bb3");	
		sundaUni.put("4",	"\u1bb4");	
		sundaUni.put("5",	"\u1bb5");	
		sundaUni.put("6",	"\u1bb6");	
		sundaUni.put("7",	"\u1bb7");	
		sundaUni.put("8",	"\u1bb8");	
		sundaUni.put("9",	"\u1bb9");	
		// "nung" shares the digit-9 character, and getSunda returns it.
		sundaUni.put("nung","\u1bb9");	

		latinUni.put("\u1b8a",	"k");	
		latinUni.put("\u1b8b",	"q");	
		latinUni.put("\u1b8c",	"g");	
		latinUni.put("\u1b8d",	"ng");		
		latinUni.put("\u1b8e",	"c");	
		latinUni.put("\u1b8f",	"j");	
		latinUni.put("\u1b90",	"z");	
		latinUni.put("\u1b91",	"ny");		
		latinUni.put("\u1b92",	"t");	
		latinUni.put("\u1b93",	"d");	
		latinUni.put("\u1b94",	"n");	
		latinUni.put("\u1b95",	"p");	
		latinUni.put("\u1b96",	"f");	
		latinUni.put("\u1b97",  "v");	
		latinUni.put("\u1b98",  "b");	
		latinUni.put("\u1b99",  "m");	
		latinUni.put("\u1b9a",  "y");	
		latinUni.put("\u1b9b",  "r");	
		latinUni.put("\u1b9c",  "l");	
		latinUni.put("\u1b9d",  "w");	
		latinUni.put("\u1b9e",  "s");	
		latinUni.put("\u1b9f",  "x");	
		latinUni.put("\u1ba0",  "h");

		latinUni.put("\u1bae",  "kh");
		latinUni.put("\u1baf",  "sy");

		latinUni.put("\u1ba4",	"i");	
		latinUni.put("\u1ba5",	"u");	
		latinUni.put("\u1ba6",	"é");	
		latinUni.put("\u1ba7",	"o");	
		latinUni.put("\u1ba8",	"e");	
		latinUni.put("\u1ba9",	"eu");	

		latinUni.put("\u1baa", "");	

		latinUni.put("\u1b83", "a");	
		latinUni.put("\u1b84", "i");	
		latinUni.put("\u1b85", "u");	
		latinUni.put("\u1b86", "é");	
		latinUni.put("\u1b87", "o");	
		latinUni.put("\u1b88", "e");	
		latinUni.put("\u1b89", "eu");	


		latinUni.put("\u1ba1", "y");	// subjoined ya
		latinUni.put("\u1ba2", "r");	// subjoined ra
		latinUni.put("\u1ba3", "l");	// subjoined la
		latinUni.put("\u1b80", "ng");	// final ng
		latinUni.put("\u1b81", "r");	// final r
		latinUni.put("\u1b82", "h");	// final h

		latinUni.put("\u1bb0", "0");	
		latinUni.put("\u1bb1", "1");	
		latinUni.put("\u1bb2", "2");	
		latinUni.put("\u1bb3", "3");	
		latinUni.put("\u1bb4", "4");	
		latinUni.put("\u1bb5", "5");	
		latinUni.put("\u1bb6", "6");	
		latinUni.put("\u1bb7", "7");	
		latinUni.put("\u1bb8", "8");	
		latinUni.put("\u1bb9", "9");

	}
	
	/**
	 * Order matters because each replace writes non-ASCII characters that later patterns cannot
	 * match again, so longer keys must run before their substrings. For example, if "ha" ran
	 * before "kha", "kha" would become k plus the ha letter. For the same reason "nya" precedes
	 * "ya" and "na", "EU" precedes "E" and "U", and "+ra" precedes "+r". Text that matches no key
	 * stays as typed.
	 */
	public String sundaKeyConv(String asal) {
		return asal
				.replace("kha","\u1bae")// kh
				.replace("sya","\u1baf")// sy
				.replace("+ng",	"\u1b80")	
				.replace("+ya",	"\u1ba1")
				.replace("+ra",	"\u1ba2")
				.replace("+la",	"\u1ba3")
				.replace("+r",	"\u1b81")	
				.replace("+h",	"\u1b82")	
				.replace("+O",	"\u1baa")	
				.replace("A",	"\u1b83")	
				.replace("I",	"\u1b84")	
				.replace("É",	"\u1b86")	
				.replace("O",	"\u1b87")
				.replace("EU",	"\u1b89")	
				.replace("E",	"\u1b88")
				.replace("U",	"\u1b85")

				.replace("ka","\u1b8a")	
				.replace("qa","\u1b8b")		
				.replace("nga","\u1b8d")
				.replace("ava","\u1bba")
				.replace("+k","\u1bbe")
				.replace("leu","\u1bbc")	
				.replace("reu","\u1bbb")
				.replace("+ma","\u1bac")
				.replace("+wa","\u1bad")
				.replace("bha","\u1bbd")
				.replace("+m","\u1bbf")

				.replace("ga","\u1b8c")		
				
				.replace("ca","\u1b8e")	
				.replace("ja","\u1b8f")	
				.replace("za","\u1b90")	
				.replace("nya","\u1b91")	
				.replace("ta","\u1b92")	
				
				.replace("da","\u1b93")		
				.replace("na","\u1b94")
				
				.replace("pa","\u1b95")	
				.replace("fa","\u1b96")	
				.replace("va","\u1b97") 	
				
				.replace("ba","\u1b98") 	
				.replace("ma","\u1b99") 	
				
				.replace("ya","\u1b9a") 	
				
				.replace("ra","\u1b9b") 	
				.replace("la","\u1b9c") 	
				.replace("wa","\u1b9d") 	
				.replace("sa","\u1b9e") 	
				.replace("xa","\u1b9f") 	
				.replace("ha","\u1ba0")	

				.replace("+a",	"")		
				.replace("+i",	"\u1ba4")
				.replace("+u",	"\u1ba5")
				.replace("+é",	"\u1ba6")
				.replace("+o",	"\u1ba7")
				.replace("+eu",	"\u1ba9")
				.replace("+e",	"\u1ba8")		

				.replace("0",	"\u1bb0")	
				.replace("1",	"\u1bb1")
				.replace("2",	"\u1bb2")
				.replace("3",	"\u1bb3")
				.replace("4",	"\u1bb4")
				.replace("5",	"\u1bb5")
				.replace("6",	"\u1bb6")
				.replace("7",	"\u1bb7")
				.replace("8",	"\u1bb8")
				.replace("9",	"\u1bb9");
	}

	
	public String getSunda(){
		return sundaUni.get("nung");
	}

	/**
	 * Writes a syllable-final consonant.
	 */
	String sundaAhir(String huruf){
		String retval;
		// h, r and ng have dedicated final signs ("+h", "+r", "+ng"). Any other consonant is
		// written as its full letter followed by the +O mark, so "n" gives the n letter plus +O.
		if(huruf.equals("h") || huruf.equals("r") || huruf.equals("ng")){
			retval = sundaUni.get("+" + huruf);
		}else{
			retval = sundaUni.get(huruf) + sundaUni.get("+O");
		}
		return retval;

	}


	/**
	 * Builds the result one step at a time from the front of the remaining input. Each step is a
	 * syllable, a lone consonant, a digit run, or one copied character.
	 */
	public String toSunda(String msk){

		String
				keluar = "",
				llog = "";

		// Because the input is lowercased, the uppercase keys are reached only through toUpperCase
		// for standalone vowels.
		String masuk = msk.toLowerCase();	
		int pjgMasuk = masuk.length();
		int 	polasuku = PAT_LAIN;

		// kh and sy are tried before single letters. The character class leaves out n and the
		// vowels, so n is matched only through ng, ny or n.
		String 	KONS = "kh|sy|[b-df-hj-mp-tv-z]|ng|ny|n",
				VOK = "[aiuoé]|eu|e",
				REP = "[yrl]",
				SILABA = "^";

		// Groups are: 1 initial consonant, 2 medial y/r/l, 3 vowel, 4 following consonant, 5 next
		// vowel or y/r/l.
		SILABA += "(" + KONS + ")?";
		SILABA += "(" + REP + ")?";
		SILABA += "(" + VOK + ")";
		SILABA += "(" + KONS + ")?";
		// Group 5 is matched but never added to suku, so it is read again as the start of the next
		// step. Its presence tells the code that group 4 begins the next syllable instead of
		// closing this one.
		SILABA += "(" + VOK + '|' + REP + ")?";

		String 	KONSONAN = "^(" + KONS + ")";
		String DIGIT = "^([0-9]+)";

		String 	silaba;
		String	suku;
		int     l;
		int     i;

		// Every step consumes at least one character, because a syllable needs a vowel and the
		// other branches take one or more characters. idx therefore reaches pjgMasuk and the loop
		// ends.
		for(int idx = 0;idx < pjgMasuk;idx += suku.length()){
			Pattern p = Pattern.compile(SILABA);
			Matcher m = p.matcher(masuk);
			if(m.find()){				
				if(m.group(1)!=null){					
					// Trace for "kana": group 1 is k, group 3 is a, group 4 is n and group 5 is a.
					// That gives PAT_KV with suku "ka", and "na" is matched on the next pass.
					if(m.group(4)!=null){					
						if(m.group(2)!=null){					
							if(m.group(5)!=null){	
								polasuku = PAT_KRV;
								llog += " PAT_KRV === 1425";
							}else{					
								polasuku = PAT_KRVK;
								llog += " PAT_KRVK === 142";
							}
						}else{	
							if(m.group(5)!=null){	
								polasuku = PAT_KV;	
								llog += " PAT_KV === 145 dipotong";				
							}else{	
								polasuku = PAT_KVK;	
								llog += " PAT_KVK === 14";				
							}
						}
					}else{	
						if(m.group(2)!=null){				
							polasuku = PAT_KRV;	
							llog += " PAT_KRV === 12";
						}else{	
							polasuku = PAT_KV;	
							llog += " PAT_KV === 1 ";
						}
					}
				}else{	
					// With no initial consonant the vowel stands alone.
					if(m.group(4)!=null){														
						if(m.group(5)!=null){	
							polasuku = PAT_V;	
							llog += " PAT_V 45";			
						}else{	
							polasuku = PAT_VK;
							llog += " PAT_VK 4";							
						}
					}else{	
						polasuku = PAT_V;	
						llog += " PAT_V 5";
					}
				}
				if(polasuku == PAT_KRVK){
					suku = m.group(1) + m.group(2) + m.group(3) + m.group(4);
					silaba = sundaUni.get(m.group(1));
					// Building the key as "+", then the medial letter, then "a" gives keys such as
					// "+ra", which select the subjoined sign.
					silaba += sundaUni.get("+" + m.group(2) + "a");
					silaba += sundaUni.get(m.group(3));
					silaba += sundaAhir(m.group(4));
				}else	if(polasuku == PAT_KRV){
					suku = m.group(1) + m.group(2) + m.group(3);
					silaba = sundaUni.get(m.group(1));
					silaba += sundaUni.get("+" + m.group(2) + "a");
					silaba += sundaUni.get(m.group(3));
				}else if(polasuku == PAT_KVK){
					suku = m.group(1) + m.group(3) + m.group(4);
					silaba = sundaUni.get(m.group(1));
					silaba += sundaUni.get(m.group(3));
					silaba += sundaAhir(m.group(4)); 
				}else if(polasuku == PAT_KV){
					suku = m.group(1) + m.group(3);
					silaba = sundaUni.get(m.group(1));
					silaba += sundaUni.get(m.group(3));
				}else if(polasuku == PAT_VK){
					suku = m.group(3) + m.group(4);
					// The uppercased vowel selects the standalone vowel, so "ah" becomes the A
					// vowel plus the +h final sign.
					silaba = sundaUni.get(m.group(3).toUpperCase());
					silaba += sundaAhir(m.group(4));
				}else{
					suku = m.group(3);					
					silaba = sundaUni.get(suku.toUpperCase());
				}
				llog += ' '+suku+' '+silaba;
				keluar += silaba;
				// Lets a lone consonant that directly follows this syllable use sundaAhir.
				polasuku = PAT_SILABA;
			}else{		
				// No vowel follows here. Only the first lone consonant after a syllable gets
				// sundaAhir. In "aksh", s follows "ak" and goes through sundaAhir, while h then
				// gets its letter plus +O instead of the +h sign.
				p = Pattern.compile(KONSONAN);
				m = p.matcher(masuk);
				if (m.find()) {
					suku = m.group(1);
					if(polasuku == PAT_SILABA){					
						silaba = sundaAhir(suku); 
					}else{					
						silaba = sundaUni.get(suku) + sundaUni.get("+O");
					}
					keluar += silaba;
				}else{
					p = Pattern.compile(DIGIT);
					m = p.matcher(masuk);
					if(m.find()){						
						// Digit runs are wrapped in "|" markers, which toLatin's angka pattern
						// consumes without output.
						silaba = "|";
						suku = m.group(1);
						l = suku.length();
						for(i = 0;i < l;i++){

							Log.d("suku",suku.substring(i,i+1));
							silaba += sundaUni.get(suku.substring(i,i+1));								
						}
						silaba += '|';
						keluar += silaba;
					}else{
						// Any other character, such as a space or punctuation, is copied one at a
						// time.
						suku = masuk.substring(0,1);
						keluar += suku;
					}
				}
				polasuku = PAT_LAIN;
			}
			masuk = masuk.substring(suku.length());			
		}
		return keluar;
	}

	/**
	 * Reads script text from the front, one cluster per step, and appends Latin letters from
	 * latinUni.
	 */
	public String toLatin(String msk){

		String
				keluar = "";

		String masuk = msk;	
		int pjgMasuk = masuk.length();

		String 	NGALAGENA = "([\u1b8a-\u1ba0\u1bae\u1baf])",
				VOKALMANDIRI = "([\u1b83-\u1b89])",
				SUBJOIN = "([\u1ba1-\u1ba3])?",
				VOKAL = "([\u1ba4-\u1baa])?",

				TUNGTUNG = "([\u1b80-\u1b82])?",
				ANGKA = "([\u1bb0-\u1bb9])";

		// The order matches how a cluster is written: consonant, optional subjoined sign, optional
		// vowel sign (including +O), optional final sign.
		String KRV0K = "^" + NGALAGENA + SUBJOIN + VOKAL + TUNGTUNG;
		String VK = "^" + VOKALMANDIRI + TUNGTUNG,
				angka = "^(\\|)?" + ANGKA + "(\\|)?";


		String suku, silaba;
		for(int idx = 0;idx < pjgMasuk;idx += suku.length()){
			suku = "";
			silaba = "";
			Pattern p = Pattern.compile(KRV0K);
			Matcher m = p.matcher(masuk);
			if(m.find()){

				suku += m.group(1);
				silaba += latinUni.get(m.group(1));
				if(m.group(2)!=null){
					suku += m.group(2);
					silaba += latinUni.get(m.group(2));
				}

				if(m.group(3)!=null){
					suku += m.group(3);	
					silaba += latinUni.get(m.group(3));							
				}else{

					// With no vowel sign the inherent "a" is added. The k letter followed by the
					// ra subjoined sign gives "kra", and k with +O gives just "k".
					silaba += "a";

				}

				if(m.group(4)!=null){
					
					suku += m.group(4);
					silaba += latinUni.get(m.group(4));

				}

				keluar += silaba;

			}else{						
				// A standalone vowel with an optional final sign, so the A vowel with the final r
				// gives "ar".
				p = Pattern.compile(VK);				
				m = p.matcher(masuk);
				if(m.find()){
					suku += m.group(1);					
					silaba += latinUni.get(m.group(1));				

					if(m.group(2)!=null){
						suku += m.group(2);
						silaba += latinUni.get(m.group(2));

					}
					keluar += silaba;

				}else{						

					// One digit per step, with an adjacent "|" consumed but not output. "|", the 1
					// digit, the 2 digit, "|" takes two steps and yields "12".
					p = Pattern.compile(angka);					
					m = p.matcher(masuk);					
					if(m.find()){

						if(m.group(1)!=null){
							suku += m.group(1);		
						}
						suku += m.group(2);
						keluar += latinUni.get(m.group(2));

						if(m.group(3)!=null){
							suku += m.group(3);
						}

					}else{

						// Unmatched characters, including Latin text and a "|" not next to a
						// digit, pass through unchanged.
						suku += masuk.substring(0,1);

						keluar += suku;
					}
				}
			}

			masuk = masuk.substring(suku.length());

		}

		return keluar;
	}



	/**
	 * True if the string holds any character that is a key in latinUni: digits, finals, vowel
	 * signs with +O, consonants, standalone vowels, subjoined signs, kh and sy.
	 */
	boolean apaAdaSundanya(String str){
		String SUNDA = "([\u1bb0-\u1bb9\u1b80-\u1b82\u1ba4-\u1baa\u1b8a-\u1ba0\u1b83-\u1b89\u1ba1-\u1ba3\u1bae\u1baf])";
		Pattern p = Pattern.compile(SUNDA);
		Matcher m = p.matcher(str);		
		return m.find();
	}

	/**
	 * True if any character lies between the k letter and the sy letter. That span also holds the
	 * subjoined signs, the vowel signs and +O.
	 */
	boolean apaAdaKonsonan(String str){
		String SUNDA = "([\u1b8a-\u1baf])";
		Pattern p = Pattern.compile(SUNDA);
		Matcher m = p.matcher(str);
		return m.find();
	}

}
