/*
 * Shows a fixed Arabic "about" screen with no title bar. The layout's title and description views
 * are filled in code with hard-coded text. Each view gets its own font, loaded from the app's
 * assets.
 */
package com.belnovel.screens;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belnovel.ldapp.R;

public class AboutUsActivity extends Activity {

	private TextView desc;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView. Requesting a window feature after content has been
		// added throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_about_us);

		title = (TextView) this.findViewById(R.id.title);
		desc = (TextView) this.findViewById(R.id.desc);

		// Both strings are literals rather than resources, so the stored Language setting does not
		// change what this screen shows.
		String titleString = "من نحن";
		String descString = " في خضمّ موجة الإنفتاح والعولمة، وفي عصرٍ أزال الإعلام الإجتماعي كل حواجز التواصل التقليدية، كان لا بدّ من مبادرة في هذا المجال تواكب مستلزمات المرحلة وتضفي على هذا الجانب من عملية التفاعل الإيجابي في سياق تبادل المعلومات نموذجاً مختلفاً لناحية تغطية الحدث أو نقل الخبر. \nوهكذا، تحوّل موقع \"صوت المدينة\" من مجرّد مبادرة الى شبه مغامرةٍ شيّقة في مهنة البحث عن المتاعب في بعض الأحيان، وعن الحقيقة في كلّ حين. أردناها في البداية وسيلة لمواكبة مجريات الأحداث وتبادل الأخبار معتمدبن نكهة مختلفة وأسلوباً عصرياً متجدّداً، يقيناً منا بضرورة المساهمة البناءة في هذا المجال مع حرصنا الشديد على توخّي الدقة والشفافية والموضوعية، فإذ بهذا الموقع الإلكتروني ينقلنا الى موقعٍ المسؤولية الطوعية من حيث دعم ونشر الرأي الحرّ والدفاع عن الحريات وإعتماد الإلتزام الإجتماعي كمنبرٍ لنصرة القضايا المحقّة. لم يكن لهذا الموقع مكانته اليوم لولا الدعم المستمر للقرّاء الأعزاء من خلال إعتماده مصدراً أساسياً يعكس بأمانة شؤون وشجون الوطن في لبنان كما في الإنتشار.\n في النهاية، إن رسالتنا الإعلامية لا تكتمل إلا بثوابت ثلاث: مسؤولية مهنية وخبر يقين وثقة قارىء\t.";

		String fontPath = "font/debate.ttf";
		// Paths are relative to the assets root. createFromAsset throws if the font file is not
		// packaged there, and the activity then fails to open.
		Typeface type = Typeface.createFromAsset(this.getAssets(), fontPath);

		String fontPath1 = "font/bbc-nassim-bold.ttf";
		Typeface type1 = Typeface.createFromAsset(this.getAssets(), fontPath1);
		// The title uses the debate font and the description the bold Nassim font. Swapping them
		// would change only the look.
		title.setTypeface(type);
		desc.setTypeface(type1);

		title.setText(titleString);
		desc.setText(descString);

	}
}
