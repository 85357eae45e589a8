/*
 * Builds fixed lists of ocean facts for the app's screens. Only getStoryList gives picture names,
 * which Util.getResource can turn into drawable ids; every other list leaves pic null. Entries are
 * Serializable, so an entry can be put into an Intent extra or a Bundle.
 */
package com.welveria.andriod.hddbz.shell.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 列表条目：标题、内容、图片资源名和展开状态；各列表每次调用都重新构建 */
public class BaseModel implements Serializable {

    private final String title;
    private final String content;
    private final String pic;
    /**
     * This is the only mutable field; because each list is rebuilt per call, a flag set on one
     * list is not seen in another call's list.
     */
    private boolean choose;

    public BaseModel(String title, String content, String pic) {
        this.title = title;
        this.content = content;
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * Changes only this entry's flag; nothing here tells a list view to redraw.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /** 标题和内容交替给出 */
    private static List<BaseModel> list(String... titleAndContent) {
        List<BaseModel> list = new ArrayList<>();
        // Needs an even count, because an odd count throws ArrayIndexOutOfBoundsException on the
        // last pair; six strings give three entries.
        for (int i = 0; i < titleAndContent.length; i += 2) {
            // pic is null for every entry built here.
            list.add(new BaseModel(titleAndContent[i], titleAndContent[i + 1], null));
        }
        return list;
    }

    public static List<BaseModel> getIntroList() {
        return list(
                "蓝色星球", "海洋覆盖了地球表面约百分之七十一的面积，是地球上最大的生命家园，孕育着数十万种已知的生物。",
                "海洋分层", "从阳光充足的表层到漆黑寒冷的深渊，海洋按深度分为多个层次，每一层都生活着适应不同环境的生物。",
                "珊瑚礁", "珊瑚礁只占海底面积的很小一部分，却养育了约四分之一的海洋物种，被称为海洋中的热带雨林。");
    }

    public static List<BaseModel> getSortList() {
        return list(
                "鱼类", "鱼类用鳃呼吸、用鳍游动，从色彩鲜艳的小丑鱼到体型巨大的鲸鲨，种类多达三万余种。",
                "海洋哺乳动物", "鲸、海豚和海豹都是用肺呼吸的哺乳动物，它们需要定时浮出水面换气，并用乳汁哺育幼崽。",
                "软体动物", "章鱼、乌贼和贝类都属于软体动物，身体柔软，很多种类拥有坚硬的外壳或惊人的伪装本领。",
                "甲壳动物", "螃蟹、龙虾和磷虾身披坚硬的外骨骼，成长时需要一次次蜕壳，是海洋食物链中的重要一环。");
    }

    public static List<BaseModel> getStoryList() {
        // Arrays.asList returns a fixed-size list: set works but add and remove throw, unlike the
        // ArrayList the other getters return.
        return Arrays.asList(
                new BaseModel("小丑鱼的家", "小丑鱼住在海葵的触手之间，海葵保护它不被天敌捕食，它则为海葵清理残渣、引来食物，两者互帮互助。", "hddbz_story_1"),
                new BaseModel("蓝鲸的歌声", "蓝鲸是地球上最大的动物，它们低沉的叫声可以在海水中传播上千公里，用来呼唤远方的同伴。", "hddbz_story_2"),
                new BaseModel("海龟回乡", "雌海龟长大后会游过千山万水，回到自己出生的沙滩产卵，科学家认为它们依靠地球磁场导航。", "hddbz_story_3"),
                new BaseModel("章鱼的伪装", "章鱼能在眨眼间改变皮肤的颜色和纹理，与礁石、海藻融为一体，让捕食者难以发现。", "hddbz_story_4"));
    }

    public static List<BaseModel> getBannerList() {
        return list(
                "世界海洋日", "每年六月八日是世界海洋日，提醒人们关注海洋、珍惜海洋资源。",
                "深海探秘", "在数千米深的海底，热泉周围生活着管虫和盲虾，它们不依赖阳光也能生存。",
                "守护海洋", "减少塑料垃圾、拒绝食用珍稀海洋生物，每个人都能为海洋出一份力。");
    }

    public static List<BaseModel> getIntroTwoList() {
        return list(
                "水母", "水母的身体约百分之九十五是水，没有大脑和心脏，却已在海洋中生活了五亿多年。",
                "海星", "海星大多有五条腕，腕断了还能重新长出来，它们用腕下的管足缓慢爬行。",
                "海马", "海马是少有的由爸爸怀孕的动物，雄海马把卵放在育儿袋中，直到小海马出生。");
    }

    public static List<BaseModel> getDisList() {
        return list(
                "热带海域", "温暖清澈的热带海域是珊瑚礁的乐园，小丑鱼、蝴蝶鱼和海龟在这里繁衍生息。",
                "极地海域", "南北极冰冷的海水富含养分，磷虾成群，吸引着企鹅、海豹和鲸前来觅食。",
                "深海", "深海终年黑暗、压力巨大，灯笼鱼等生物会自己发光，用来捕食或吸引配偶。");
    }

    public static List<BaseModel> getHarmList() {
        return list(
                "塑料污染", "每年有数百万吨塑料流入海洋，海龟和海鸟常把塑料袋误当作食物吞下。",
                "过度捕捞", "过度捕捞让许多鱼群数量锐减，破坏了海洋食物链的平衡。",
                "海水变暖", "海水温度升高会导致珊瑚白化死亡，依赖珊瑚礁生活的鱼类也随之减少。");
    }
}
