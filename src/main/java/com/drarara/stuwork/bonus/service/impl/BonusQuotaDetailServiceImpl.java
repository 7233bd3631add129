/*
 * Builds quota allocation reports for a bonus type, grouped by department, major or grade, plus a
 * paged VO query. The three ByRank methods turn the type's rank settings into a pivot SQL fragment
 * with one quota column and one amount column per rank, then pass it to the mapper with the
 * filters. The plain variants pass only the filters. Rank names enter the fragment only through
 * sqlLiteral and sqlAlias, which put them in quotes.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.mapper.BonusQuotaDetailMapper;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailService;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;
import java.util.TreeMap;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 奖学金名额分配服务实现类
 */
@Service
public class BonusQuotaDetailServiceImpl extends BasicServiceImpl<BonusQuotaDetailMapper, BonusQuotaDetail> implements IBonusQuotaDetailService {

	@Override
	public IPage<BonusQuotaDetailVO> selectBonusQuotaDetailPage(IPage<BonusQuotaDetailVO> page, BonusQuotaDetailVO bonusQuotaDetail) {
		return page.setRecords(baseMapper.selectBonusQuotaDetailPage(page, bonusQuotaDetail));
	}

	/**
	 * 将文本写成 SQL 字符串常量
	 */
	private static String sqlLiteral(String value) {
		// Wraps the text in single quotes and doubles any inner single quote, so O'Neil becomes
		// 'O''Neil'; a null value becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * 将文本写成带引号的 SQL 列别名
	 */
	private static String sqlAlias(String value) {
		// Wraps the text in double quotes and doubles any inner double quote, so a rank named 一等
		// gets the quota column alias "一等人数".
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * 按学院分配，显示评优名称，按评优分列显示
	 */
	@Override
	public List<TreeMap<Object,Object>> getDetail4DeptByRank(BonusTypeVO bonusTypeVO, List<String> deptIds, String schoolYear, String deptId) {
		List<BonusRankSetVO> rankSets = bonusTypeVO.getBonusRankSets();
		StringBuffer buf = new StringBuffer();
		// Each rank adds two comma-ended expressions. DECODE yields allocation_quota or
		// allocation_amount only for rows of that rank and 0 for others, so SUM totals each rank
		// in its own column; two ranks give four columns.
		for(int i = 0; i < rankSets.size(); i++){
			BonusRankSet rank = rankSets.get(i);
			buf.append("SUM(DECODE(rank_name, " + sqlLiteral(rank.getRankName()) + ", allocation_quota, 0)) as "+sqlAlias(rank.getRankName()+"人数")+",");
			buf.append("SUM(DECODE(rank_name, " + sqlLiteral(rank.getRankName()) + ", allocation_amount, 0)) as "+sqlAlias(rank.getRankName()+"金额")+",");
		}
		// Drops the trailing comma. An empty rank list leaves the buffer empty, so
		// deleteCharAt(-1) throws StringIndexOutOfBoundsException before any query runs.
		String sqlFragment = buf.deleteCharAt(buf.length() - 1).toString();
		return baseMapper.getDetail4DeptByRank(bonusTypeVO, deptIds, schoolYear, deptId, sqlFragment);
	}

	/**
	 * 按专业分配，显示评优名称，按评优分列显示
	 */
	@Override
	public List<TreeMap<Object,Object>> getDetail4MajorByRank(BonusTypeVO bonusTypeVO, List<String> deptIds, String schoolYear, String deptId) {
		List<BonusRankSetVO> rankSets = bonusTypeVO.getBonusRankSets();
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < rankSets.size(); i++){
			BonusRankSet rank = rankSets.get(i);
			buf.append("SUM(DECODE(rank_name, " + sqlLiteral(rank.getRankName()) + ", allocation_quota, 0)) as "+sqlAlias(rank.getRankName()+"人数")+",");
			buf.append("SUM(DECODE(rank_name, " + sqlLiteral(rank.getRankName()) + ", allocation_amount, 0)) as "+sqlAlias(rank.getRankName()+"金额")+",");
		}
		// Same fragment as the department report; only the mapper query it is passed to differs.
		String sqlFragment = buf.deleteCharAt(buf.length() - 1).toString();
		return baseMapper.getDetail4MajorByRank(bonusTypeVO, deptIds, schoolYear, deptId, sqlFragment);
	}

	/**
	 * 按年级分配，显示评优名称，按评优分列显示
	 */
	@Override
	public List<TreeMap<Object,Object>> getDetail4GradeByRank(BonusTypeVO bonusTypeVO, List<String> deptIds, String schoolYear, String deptId) {
		List<BonusRankSetVO> rankSets = bonusTypeVO.getBonusRankSets();
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < rankSets.size(); i++){
			BonusRankSet rank = rankSets.get(i);
			buf.append("SUM(DECODE(rank_name, " + sqlLiteral(rank.getRankName()) + ", allocation_quota, 0)) as "+sqlAlias(rank.getRankName()+"人数")+",");
			buf.append("SUM(DECODE(rank_name, " + sqlLiteral(rank.getRankName()) + ", allocation_amount, 0)) as "+sqlAlias(rank.getRankName()+"金额")+",");
		}
		// Same comma handling as above, so an empty rank list throws here too.
		String sqlFragment = buf.deleteCharAt(buf.length() - 1).toString();
		return baseMapper.getDetail4GradeByRank(bonusTypeVO, deptIds, schoolYear, deptId, sqlFragment);
	}

	@Override
	public List<TreeMap<Object, Object>> getDetail4Dept(BonusTypeVO bonusTypeVO, List<String> deptIds, String schoolYear, String deptId) {
		// No rank fragment is built; the filters go to the mapper unchanged.
		return baseMapper.getDetail4Dept(bonusTypeVO, deptIds, schoolYear, deptId);
	}

	@Override
	public List<TreeMap<Object, Object>> getDetail4Major(BonusTypeVO bonusTypeVO, List<String> deptIds, String schoolYear, String deptId) {
		return baseMapper.getDetail4Major(bonusTypeVO, deptIds, schoolYear, deptId);
	}

	@Override
	public List<TreeMap<Object, Object>> getDetail4Grade(BonusTypeVO bonusTypeVO, List<String> deptIds, String schoolYear, String deptId) {
		return baseMapper.getDetail4Grade(bonusTypeVO, deptIds, schoolYear, deptId);
	}

}
