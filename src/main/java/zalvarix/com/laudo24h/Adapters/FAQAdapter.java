/*
 * Shows FAQ questions in a RecyclerView, each row holding the question, its answer and an arrow
 * image that toggles the answer. onBindViewHolder copies the text from the Question at the row's
 * position and restores its expanded flag through setDefaultState. A click on the row or the arrow
 * flips the answer's visibility, rotates the arrow by 90 degrees and writes the new flag back into
 * the same shared list. Because the flag lives in the Question objects and not in the recycled
 * holders, a row that is scrolled away and rebound shows the state it was left in.
 */
package zalvarix.com.laudo24h.Adapters;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.Beans.Question;
import zalvarix.com.laudo24h.R;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FAQViewHolder>
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so the setExpanded calls in onClick change the caller's
	 * Question objects too.
	 */
	private List<Question> list;
	
	public FAQAdapter(Context ctx, List<Question> list)
	{
		context = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.list = list;
	}
	
	@Override
	public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = inflater.inflate(R.layout.row_faq_question, parent, false);
		FAQViewHolder viewHolder = new FAQViewHolder(view);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(FAQViewHolder holder, int position)
	{
		holder.tvQuestion.setText(list.get(position).getQuestion());
		holder.tvQuestionAnswer.setText(list.get(position).getAnswer());
		// Needed on every bind because holders are recycled; without it a reused holder would keep
		// the answer visibility and arrow of the row it showed before.
		holder.setDefaultState(list.get(position).isExpanded());
	}
	
	@Override
	public int getItemCount()
	{
		return list.size();
	}
	
	public class FAQViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Animator.AnimatorListener
	{
		public ImageView imgShowDescription;
		public TextView tvQuestion;
		public TextView tvQuestionAnswer;

		/**
		 * Set and cleared by the animator callbacks below; while it is true, onClick ignores the
		 * click.
		 */
		private boolean isAnimationRunning;
		
		public FAQViewHolder(View itemView)
		{
			super(itemView);
			imgShowDescription = itemView.findViewById(R.id.img_show_description);
			imgShowDescription.setOnClickListener(this);
			tvQuestion = itemView.findViewById(R.id.tv_question_title);
			tvQuestionAnswer = itemView.findViewById(R.id.tv_question_description);
			
			itemView.setOnClickListener(this);
		}
		
		/**
		 * Set the default state: {@code true} to expand the question's answer, {@code false} to collapse it.
		 * i.e: If a list has too many questions and only a couple of them are expanded,
		 * a list representing a old state can be provided and instead of expanding again,
		 * the status it's readed from this parameter.
		 * @param state whether the answer is shown expanded
		 */
		public void setDefaultState(boolean state)
		{
			// Rotation is reset to 0 in both branches because onClick turns the arrow by plus or
			// minus 90 instead of swapping its image, so after a bind the drawable alone shows the
			// state.
			if (state)
			{
				imgShowDescription.setImageResource(R.drawable.ic_arrow_open);
				tvQuestionAnswer.setVisibility(View.VISIBLE);
				imgShowDescription.setRotation(0);
			}
			else
			{
				imgShowDescription.setImageResource(R.drawable.ic_arrow_closed);
				tvQuestionAnswer.setVisibility(View.GONE);
				imgShowDescription.setRotation(0);
			}
		}
		
		@Override
		public void onClick(View v)
		{
			// The answer's current visibility, not the Question's flag, decides the direction:
			// visible collapses it and turns the arrow by -90, hidden expands it and turns the
			// arrow by +90.
			if (tvQuestionAnswer.getVisibility() == View.VISIBLE)
			{
				if (!isAnimationRunning)
				{
					tvQuestionAnswer.setVisibility(View.GONE);
					imgShowDescription.animate().rotationBy(-90).setListener(this);
					
					// getAdapterPosition gives the holder's current position in the adapter, so
					// the flag goes to the Question this holder is bound to now.
					list.get(getAdapterPosition()).setExpanded(false);
				}
			}
			else
			{
				if (!isAnimationRunning)
				{
					tvQuestionAnswer.setVisibility(View.VISIBLE);
					imgShowDescription.animate().rotationBy(90);
					
					list.get(getAdapterPosition()).setExpanded(true);
				}
			}
		}
		
		@Override
		public void onAnimationStart(Animator animation)
		{
			isAnimationRunning = true;
		}
		
		@Override
		public void onAnimationEnd(Animator animation)
		{
			isAnimationRunning = false;
		}
		
		@Override
		public void onAnimationCancel(Animator animation)
		{
		
		}
		
		@Override
		public void onAnimationRepeat(Animator animation)
		{
		
		}
	}
}
