/*
 * Carries a batch scheduling request that repeats week by week, pairing each weekday number with
 * the counsellor on duty. Setting the list of pairs also fills a lookup map keyed by weekday
 * number, so a day's pairing can be fetched without scanning the list. The map has no setter and
 * is hidden from the API docs. equals, hashCode and toString cover the list and the map but not
 * the inherited fields.
 */
package com.drarara.stuwork.duty.param.save.scheduling.batch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@ApiModel(value = "BatchSchedulingByWeekParam",description = "批量排班，按周循环保存参数")
public class BatchSchedulingByWeek extends BatchSchedulingCommon {

	@ApiModelProperty("批量排班，按周循环，一周中具体的星期几与值班辅导员的对应关系")
	private List<BatchSchedulingByWeekAssistantRelation> weekSchedulingAssistantDetail;

	@ApiModelProperty(value = "weekSchedulingAssistantDetail对应转化成的map结构",hidden = true)
	private Map<Integer, BatchSchedulingByWeekAssistantRelation> weekAssistantRelationMap;

	/**
	 * A null or empty list leaves the map untouched, so it stays null if it was never filled. The
	 * map is created once and never cleared, so a second call only adds weekday numbers not
	 * already present.
	 */
	public void setWeekSchedulingAssistantDetail(List<BatchSchedulingByWeekAssistantRelation> weekSchedulingAssistantDetail) {
		this.weekSchedulingAssistantDetail = weekSchedulingAssistantDetail;
		if(getWeekSchedulingAssistantDetail()!=null&&getWeekSchedulingAssistantDetail().size()>0){
			if(weekAssistantRelationMap == null){
				weekAssistantRelationMap = new Hashtable<>();
			}
			for(BatchSchedulingByWeekAssistantRelation weekAssistantRelation:weekSchedulingAssistantDetail){
				// Null entries and entries without a weekday number are skipped, since Hashtable
				// takes no null keys. For a repeated weekday the first entry wins, e.g. pairs
				// (1,a), (1,b), (3,c) yield {1→(1,a), 3→(3,c)}.
				if(weekAssistantRelation!=null&&weekAssistantRelation.getWeekNo()!=null
						&&!weekAssistantRelationMap.containsKey(weekAssistantRelation.getWeekNo())){
					weekAssistantRelationMap.put(weekAssistantRelation.getWeekNo(),weekAssistantRelation);
				}
			}
		}
	}

	public List<BatchSchedulingByWeekAssistantRelation> getWeekSchedulingAssistantDetail() {
		return weekSchedulingAssistantDetail;
	}



	public Map<Integer, BatchSchedulingByWeekAssistantRelation> getWeekAssistantRelationMap() {
		return weekAssistantRelationMap;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof BatchSchedulingByWeek)) return false;
		final BatchSchedulingByWeek other = (BatchSchedulingByWeek) o;
		if (!other.canEqual((Object) this)) return false;
		final Object this$weekSchedulingAssistantDetail = this.getWeekSchedulingAssistantDetail();
		final Object other$weekSchedulingAssistantDetail = other.getWeekSchedulingAssistantDetail();
		if (this$weekSchedulingAssistantDetail == null ? other$weekSchedulingAssistantDetail != null : !this$weekSchedulingAssistantDetail.equals(other$weekSchedulingAssistantDetail))
			return false;
		final Object this$weekAssistantRelationMap = this.getWeekAssistantRelationMap();
		final Object other$weekAssistantRelationMap = other.getWeekAssistantRelationMap();
		// Because the map can keep keys from earlier setter calls, two instances with equal lists
		// can still differ here.
		if (this$weekAssistantRelationMap == null ? other$weekAssistantRelationMap != null : !this$weekAssistantRelationMap.equals(other$weekAssistantRelationMap))
			return false;
		return true;
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof BatchSchedulingByWeek;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $weekSchedulingAssistantDetail = this.getWeekSchedulingAssistantDetail();
		result = result * PRIME + ($weekSchedulingAssistantDetail == null ? 43 : $weekSchedulingAssistantDetail.hashCode());
		final Object $weekAssistantRelationMap = this.getWeekAssistantRelationMap();
		result = result * PRIME + ($weekAssistantRelationMap == null ? 43 : $weekAssistantRelationMap.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BatchSchedulingByWeek(weekSchedulingAssistantDetail=" + this.getWeekSchedulingAssistantDetail() + ", weekAssistantRelationMap=" + this.getWeekAssistantRelationMap() + ")";
	}
}
