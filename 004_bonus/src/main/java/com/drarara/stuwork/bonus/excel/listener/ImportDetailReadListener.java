/*
 * Validates and saves Excel import rows that may name any school bonus type. The full constructor
 * calls afterInit, which fills maps of students by number, bonus types by name and years by
 * display text. verifyHandler checks identity, year, type and rank, copies department, major,
 * grade, class, id card and bank data from a remote student lookup onto the row, and converts the
 * year. It also rejects a row when the database already holds the same student, year and type, or
 * when an earlier row in the same import did. Accepted rows go to saveImportedDetail.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

/**
 * 
 * @ClassName : ImportDetailReadListener
 * @Description : Excel数据导入监听器，触发奖学金的导入事件
 */
public class ImportDetailReadListener extends ExcelTemplateReadListenerV1<ImportDetailTemplate> {
	private static final Logger log = LoggerFactory
			.getLogger(ImportDetailReadListener.class);
	private IStudentClient iStudentClient;
	private IBonusTypeService bonusTypeService;
	private IBonusDetailService bonusDetailService;
	private Map<String, BonusTypeVO> bonusTypeMap = new HashMap<>();
	private Map<String, StudentCache> stuMap = new HashMap<>();
	private Map<String, String> yearMap = new HashMap<>();
	/**
	 * Holds "account_yearKey_typeId" keys of rows accepted during this import; for example account
	 * 2020001, year key 2021 and type id 5 give "2020001_2021_5".
	 */
	private HashSet<String> studentBonusSet = new HashSet<>();

	/**
	 * The service fields stay null and afterInit is not called here, so the lookup maps stay
	 * empty.
	 */
	public ImportDetailReadListener(BladeUser user) {
		super(user);
	}

	public ImportDetailReadListener(BladeUser user, IStudentClient iStudentClient
		, IBonusTypeService bonusTypeService
		, IBonusDetailService bonusDetailService){
		super(user);
		this.iStudentClient=iStudentClient;
		this.bonusTypeService=bonusTypeService;
		this.bonusDetailService=bonusDetailService;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix(){
        return "bonus:importExcel:"+ user.getUserId();
	}

	@Override
	public void afterInit(){
        // 1.缓存学生信息、奖励名称、学年
		// 学生信息
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if(studentMap.isEmpty()){
			log.info("未获取到学生信息");
		}else{
			this.stuMap = studentMap;
		}
		// 奖励名称
		List<BonusTypeVO> bonusTypeVOList = bonusTypeService.getSchoolBonusType(user);
		if(!bonusTypeVOList.isEmpty()){
			// Keyed by type name; if two types share a name, the later one in the list wins.
			bonusTypeVOList.forEach(bonusTypeVO -> bonusTypeMap.put(bonusTypeVO.getName(),bonusTypeVO));
		}
		// 学年
		Map<String,String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if(schoolYearMap != null && !schoolYearMap.isEmpty()){
			schoolYearMap.forEach((k,v)->{
				// The inverted map lets a year as written in the sheet resolve to its key.
				String s=this.yearMap.put(v,k);
			});
		}
	}

	@Override
	public boolean saveDataBase(List<ImportDetailTemplate> successList,BladeUser user){
		// Persistence of the validated rows is left to saveImportedDetail.
		return bonusDetailService.saveImportedDetail(successList,user);
	}

	@Override
	public void importEnd(){
	}

	@Override
	public boolean verifyHandler(ImportDetailTemplate entity){
		boolean isSuccess = true;
		String studentNo = entity.getAccount();
		String evaluateYear = entity.getEvaluateYear();
        String typeName = entity.getTypeName();
		String rankName = entity.getRankName();
		// The account, year key and type id are appended as their checks pass; the set lookup is
		// reached only when every earlier check succeeded, so the key is then complete.
		StringBuffer studentBonus=new StringBuffer();
		// 1.非空校验
		if (StrUtil.isBlank(entity.getAccount())){
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
        }else if (StrUtil.isBlank(entity.getUsername())){
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}else if (!stuMap.containsKey(entity.getAccount())){
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
		}else if (!Objects.equals(stuMap.get(entity.getAccount()).getStudentName(), entity.getUsername())){
			setErrorMessage(entity,"[学号]和[姓名]不匹配;");
			isSuccess = false;
		}else{
			R<StudentDTO> dbData=iStudentClient.getStudentByNo(entity.getAccount());
			// A failed call or missing data rejects the row even though the student exists in the
			// cache.
			if(dbData.isSuccess() && dbData.getData() != null){
				studentBonus.append(entity.getAccount());
				entity.setDeptId(dbData.getData().getDeptId());
				entity.setMajorId(dbData.getData().getMajorId());
				entity.setGradeId(dbData.getData().getGrade());
				entity.setClassId(dbData.getData().getClassId());
				entity.setIdCard(dbData.getData().getIdCard());
				entity.setBankNumber(dbData.getData().getBankNumber());
				entity.setBank(dbData.getData().getBankName());
			}else{
				setErrorMessage(entity,"["+entity.getAccount()+"]基本信息无法查询;");
				isSuccess = false;
			}
		}
		if(StrUtil.isBlank(evaluateYear)){
			setErrorMessage(entity,"[学年]不能为空;");
			isSuccess = false;
		}else if(!yearMap.containsKey(evaluateYear)){
			setErrorMessage(entity,"[学年]:学年信息错误;");
			isSuccess = false;
		}else{
			studentBonus.append("_"+yearMap.get(entity.getEvaluateYear()));
			// 将汉字化表示学年改为数字化
			entity.setEvaluateYear(yearMap.get(entity.getEvaluateYear()));
		}
		if(StrUtil.isBlank(typeName)){
			setErrorMessage(entity,"[奖学金名称]不能为空;");
			isSuccess = false;
		}else if(!bonusTypeMap.containsKey(typeName)){
			setErrorMessage(entity,"[奖学金名称]数据错误;");
			isSuccess = false;
		}else{
			// 2.数据有效性校验
			BonusTypeVO bonusTypeVO = bonusTypeMap.get(typeName);
			// Starts as an empty rank set, so unranked types end with a null rank id.
			BonusRankSetVO bonusRankSetVO = new BonusRankSetVO();
			if (bonusTypeVO == null) {
				setErrorMessage(entity, "[" + typeName + "]数据无效;");
				isSuccess = false;
			}else if (bonusTypeVO.getIsRank() == 1) {
				//3. 如果导入的奖学金有等级（获得等级则不能为空，没等级则忽略该字段）
				if (StrUtil.isBlank(rankName)) {
					setErrorMessage(entity, "[奖学金等级]不能为空;");
					isSuccess = false;
				}else {
					List<BonusRankSetVO> rankSetVOList = bonusTypeVO.getBonusRankSets();
					if (rankSetVOList != null && !rankSetVOList.isEmpty()){
						Map<String, BonusRankSetVO> rankSetVOMap = new HashMap<>();
						// Rank sets are keyed by rank name; a duplicate name keeps the later
						// entry.
						rankSetVOList.forEach(rankSet -> rankSetVOMap.put(rankSet.getRankName(), rankSet));
						if (!rankSetVOMap.containsKey(rankName)) {
							setErrorMessage(entity, "[" + rankName + "]数据无效;");
							isSuccess = false;
						}else {
							bonusRankSetVO = rankSetVOMap.get(rankName);
						}
					}else {
						setErrorMessage(entity, "[" + rankName + "]数据无效;");
						isSuccess = false;
					}
				}
			}
			// The database count runs only when all previous checks passed, so invalid rows cost
			// no query.
			if(isSuccess){
				// 4.根据导入上来的学号、学年以及奖学金类型查找数据库该学生是否已经存在这个数据，如果存在不予导入
				Integer detailCount = bonusDetailService.count(Wrappers.<BonusDetail>lambdaQuery()
					.eq(BonusDetail::getAccount, studentNo)
					.eq(BonusDetail::getEvaluateYear, entity.getEvaluateYear())
					.eq(BonusDetail::getBonusTypeId, bonusTypeVO.getId()));
				if(detailCount > 0){
					setErrorMessage(entity,"["+entity.getAccount()+"]已经存在申请或录入数据;");
					isSuccess = false;
				} else{
					// 补充未添加数据
					studentBonus.append("_"+bonusTypeVO.getId());
					// Catches the same student, year and type repeated within one file, which the
					// database count cannot see before saving.
					if(studentBonusSet.contains(studentBonus.toString())){
						setErrorMessage(entity,"["+entity.getAccount()+"]不能在同一学年多次获得同一奖学金;");
						isSuccess = false;
					}else{
						studentBonusSet.add(studentBonus.toString());
					}
					entity.setBonusTypeId(bonusTypeVO.getId());
					// Because bonusRankSetVO is never null here, this sets the matched rank id, or
					// null for unranked types.
					entity.setBonusRankId((bonusRankSetVO != null && bonusRankSetVO.getId() != null)? bonusRankSetVO.getId():null);
				}
			}
		}
		return isSuccess;
	}
}
